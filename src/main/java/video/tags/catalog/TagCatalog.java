/*
 * Turns two built-in JSON tables of video tags into a two-level VideoTagResponse, with tag names
 * in English, Hindi or Tamil. Each table is a flat array of rows. A row that carries a first-level
 * ID opens a new group and also gives that group its first child, and each following row without
 * one adds another child to the most recently opened group. buildTagResponse picks the table,
 * walks the rows in array order, and relies on getFirstLevelKey and getSecondLevelKey to turn the
 * language string into name keys and on parseSecondLevelTag to build each child. Every member is
 * static and every field is a constant, so calls need no setup and may come in any order.
 */
package video.tags.catalog;

import android.text.TextUtils;

import app.log.Logger;

import com.selterel.garvotia.module.service.multivideo.VideoTagResponse;
import com.selterel.garvotia.module.service.multivideo.VideoTagResponse.TagBean;
import com.selterel.garvotia.module.service.multivideo.VideoTagResponse.VideoTagGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模拟的视频标签数据
 */
public class TagCatalog {
    /**
     * JSON keys for the first-level part of a row. Only group-opening rows have them, and
     * buildTagResponse tests the ID key alone to decide whether a row opens a group; the En, Hi
     * and Ta keys hold the group name in each language and are chosen by getFirstLevelKey.
     */
    private static final String KEY_FIRST_LEVEL_TAG_ID = "一级标签ID";
    private static final String KEY_FIRST_LEVEL_TAG_EN = "一级标签En";
    private static final String KEY_FIRST_LEVEL_TAG_HI = "一级标签Hi";
    private static final String KEY_FIRST_LEVEL_TAG_TA = "一级标签Ta";
    /**
     * Keys for the second-level part, which every row of both tables has. The ID value is parsed
     * with Integer.valueOf, so it must be a decimal integer string, and the name key is picked by
     * getSecondLevelKey.
     */
    private static final String KEY_SECOND_LEVEL_TAG_ID = "二级标签ID";
    private static final String KEY_SECOND_LEVEL_TAG_EN = "二级标签En";
    private static final String KEY_SECOND_LEVEL_TAG_HI = "二级标签Hi";
    private static final String KEY_SECOND_LEVEL_TAG_TA = "二级标签Ta";

    /**
     * Table used when buildTagResponse gets isTypeB false. Its rows form 7 groups in this order:
     * 356 with children 357 to 360, 361 with 362 to 364, 365 with 366, 351 with 352 to 355, 367
     * with 368 to 370, then 350 and 424, each with one child that repeats the group ID. Row order
     * is the grouping: moving a row without first-level keys moves its tag into a different group,
     * and a row placed before the first group row would be skipped.
     */
    public final static String baseTagsJson = "[\n" +
            "    {\n" +
            "        \"一级标签ID\": \"356\",\n" +
            "        \"一级标签En\": \"Music\",\n" +
            "        \"一级标签Hi\": \"संगीत\",\n" +
            "        \"一级标签Ta\": \"இசை\",\n" +
            "        \"二级标签ID\": \"357\",\n" +
            "        \"二级标签En\": \"Lyrics Song\",\n" +
            "        \"二级标签Hi\": \"लिरिक्स गाने\",\n" +
            "        \"二级标签Ta\": \"பாடல் வரிகள்\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"二级标签ID\": \"358\",\n" +
            "        \"二级标签En\": \"Love Song\",\n" +
            "        \"二级标签Hi\": \"लव गाने\",\n" +
            "        \"二级标签Ta\": \"காதல் பாடல்\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"二级标签ID\": \"359\",\n" +
            "        \"二级标签En\": \"Sad Song\",\n" +
            "        \"二级标签Hi\": \"दुःखद गाने\",\n" +
            "        \"二级标签Ta\": \"சோக பாடல்\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"二级标签ID\": \"360\",\n" +
            "        \"二级标签En\": \"Songs\",\n" +
            "        \"二级标签Hi\": \"गाने\",\n" +
            "        \"二级标签Ta\": \"பாடல்\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"一级标签ID\": \"361\",\n" +
            "        \"一级标签En\": \"Movie & TV Show\",\n" +
            "        \"一级标签Hi\": \"फिल्म और टीवी शो\",\n" +
            "        \"一级标签Ta\": \"திரைப்படம் & டிவி நிகழ்ச்சி\",\n" +
            "        \"二级标签ID\": \"362\",\n" +
            "        \"二级标签En\": \"Comedy\",\n" +
            "        \"二级标签Hi\": \"कॉमेडी\",\n" +
            "        \"二级标签Ta\": \"நகைச்சுவை\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"二级标签ID\": \"363\",\n" +
            "        \"二级标签En\": \"Dialogue\",\n" +
            "        \"二级标签Hi\": \"डायलाग\",\n" +
            "        \"二级标签Ta\": \"உரையாடல்\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"二级标签ID\": \"364\",\n" +
            "        \"二级标签En\": \"Romance\",\n" +
            "        \"二级标签Hi\": \"रोमांस\",\n" +
            "        \"二级标签Ta\": \"காதல்\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"一级标签ID\": \"365\",\n" +
            "        \"一级标签En\": \"Funny\",\n" +
            "        \"一级标签Hi\": \"मजेदार\",\n" +
            "        \"一级标签Ta\": \"வேடிக்கையான\",\n" +
            "        \"二级标签ID\": \"366\",\n" +
            "        \"二级标签En\": \"Funny\",\n" +
            "        \"二级标签Hi\": \"मज़ेदार वीडियो\",\n" +
            "        \"二级标签Ta\": \"வேடிக்கையான வீடியோ\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"一级标签ID\": \"351\",\n" +
            "        \"一级标签En\": \"Wishes\",\n" +
            "        \"一级标签Hi\": \"शुभकामनाएँ\",\n" +
            "        \"一级标签Ta\": \"விருப்பத்திற்கு\",\n" +
            "        \"二级标签ID\": \"352\",\n" +
            "        \"二级标签En\": \"Good Morning\",\n" +
            "        \"二级标签Hi\": \"शुभ प्रभात\",\n" +
            "        \"二级标签Ta\": \"காலை வணக்கம்\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"二级标签ID\": \"353\",\n" +
            "        \"二级标签En\": \"Good Night\",\n" +
            "        \"二级标签Hi\": \"शुभ रात्रि\",\n" +
            "        \"二级标签Ta\": \"இனிய இரவு\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"二级标签ID\": \"354\",\n" +
            "        \"二级标签En\": \"Birthday\",\n" +
            "        \"二级标签Hi\": \"जन्मदिन\",\n" +
            "        \"二级标签Ta\": \"பிறந்த நாள்\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"二级标签ID\": \"355\",\n" +
            "        \"二级标签En\": \"Quotes\",\n" +
            "        \"二级标签Hi\": \"कोट्स\",\n" +
            "        \"二级标签Ta\": \"போன் மொழி\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"一级标签ID\": \"367\",\n" +
            "        \"一级标签En\": \"Talent\",\n" +
            "        \"一级标签Hi\": \"प्रतिभा\",\n" +
            "        \"一级标签Ta\": \"திறமை\",\n" +
            "        \"二级标签ID\": \"368\",\n" +
            "        \"二级标签En\": \"Dance\",\n" +
            "        \"二级标签Hi\": \"नृत्य\",\n" +
            "        \"二级标签Ta\": \"நடனம்\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"二级标签ID\": \"369\",\n" +
            "        \"二级标签En\": \"Sing\",\n" +
            "        \"二级标签Hi\": \"गाओ\",\n" +
            "        \"二级标签Ta\": \"பாட\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"二级标签ID\": \"370\",\n" +
            "        \"二级标签En\": \"Lipsync\",\n" +
            "        \"二级标签Hi\": \"लिपसिंक\",\n" +
            "        \"二级标签Ta\": \"லிப் ஒத்திசைவு\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"一级标签ID\": \"350\",\n" +
            "        \"一级标签En\": \"Football World Cup\",\n" +
            "        \"一级标签Hi\": \"फुटबॉल विश्व कप\",\n" +
            "        \"一级标签Ta\": \"கால்பந்து உலக கோப்பை\",\n" +
            "        \"二级标签ID\": \"350\",\n" +
            "        \"二级标签En\": \"Football World Cup\",\n" +
            "        \"二级标签Hi\": \"फुटबॉल विश्व कप\",\n" +
            "        \"二级标签Ta\": \"கால்பந்து உலக கோப்பை\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"一级标签ID\": \"424\",\n" +
            "        \"一级标签En\": \"Other\",\n" +
            "        \"一级标签Hi\": \"और कुछ\",\n" +
            "        \"一级标签Ta\": \"பிற\",\n" +
            "        \"二级标签ID\": \"424\",\n" +
            "        \"二级标签En\": \"Other\",\n" +
            "        \"二级标签Hi\": \"और कुछ\",\n" +
            "        \"二级标签Ta\": \"பிற\"\n" +
            "    }\n" +
            "]";

    /**
     * Table used when isTypeB is true, with the same row layout and grouping rule as baseTagsJson.
     * It yields 7 groups: 384 with children 385 to 394, 395 with 396 to 404, 405 with 406 to 413,
     * 372 with 373 to 383, 414 with 415 to 422, then 371 and 423, whose single child repeats the
     * group ID. Its IDs, 371 to 423, do not overlap the IDs of baseTagsJson, which span 350 to 370
     * plus 424, so a tag ID shows which table it came from.
     */
    public final static String extendedTagsJson = "[\n" +
            "        {\n" +
            "            \"一级标签ID\": \"384\",\n" +
            "            \"一级标签En\": \"Music\",\n" +
            "            \"一级标签Hi\": \"संगीत\",\n" +
            "            \"一级标签Ta\": \"இசை\",\n" +
            "            \"二级标签ID\": \"385\",\n" +
            "            \"二级标签En\": \"Arijit Singh Hit Songs\",\n" +
            "            \"二级标签Hi\": \"अरजीत सिंह हिट गाने\",\n" +
            "            \"二级标签Ta\": \"அனிருத் இசை\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"386\",\n" +
            "            \"二级标签En\": \"Rajasthani Songs\",\n" +
            "            \"二级标签Hi\": \"राजस्थानी गाने\",\n" +
            "            \"二级标签Ta\": \"ஏ ஆர் ரஹ்மான் இசை\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"387\",\n" +
            "            \"二级标签En\": \"Punjabi Songs\",\n" +
            "            \"二级标签Hi\": \"पंजाबी गाने\",\n" +
            "            \"二级标签Ta\": \"இளையராஜா இசை\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"388\",\n" +
            "            \"二级标签En\": \"Lyrical Video Songs\",\n" +
            "            \"二级标签Hi\": \"लिरिकल वीडियो गाने\",\n" +
            "            \"二级标签Ta\": \"வீடியோ பாடல் வரிகள்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"389\",\n" +
            "            \"二级标签En\": \"Old Songs\",\n" +
            "            \"二级标签Hi\": \"पुराने गीत\",\n" +
            "            \"二级标签Ta\": \"பழைய பாடல்கள்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"390\",\n" +
            "            \"二级标签En\": \"Bollywood Songs\",\n" +
            "            \"二级标签Hi\": \"बॉलीवुड के गाने\",\n" +
            "            \"二级标签Ta\": \"கோலிவுட் பாடல்கள்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"391\",\n" +
            "            \"二级标签En\": \"Emotional Songs\",\n" +
            "            \"二级标签Hi\": \"भावनात्मक गाने\",\n" +
            "            \"二级标签Ta\": \"உணர்ச்சிப் பாடல்கள்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"392\",\n" +
            "            \"二级标签En\": \"Classical & Instrumental Music\",\n" +
            "            \"二级标签Hi\": \"शास्त्रीय और इंस्ट्रुमेंटल गाने\",\n" +
            "            \"二级标签Ta\": \"கிளாசிக் & இசைக்கருவி இசை\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"393\",\n" +
            "            \"二级标签En\": \"Romantic Songs\",\n" +
            "            \"二级标签Hi\": \"रोमांटिक गाने\",\n" +
            "            \"二级标签Ta\": \"காதல் பாடல்கள்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"394\",\n" +
            "            \"二级标签En\": \"songs\",\n" +
            "            \"二级标签Hi\": \"गीत\",\n" +
            "            \"二级标签Ta\": \"பாடல்கள்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"一级标签ID\": \"395\",\n" +
            "            \"一级标签En\": \"Filmy World\",\n" +
            "            \"一级标签Hi\": \"फिल्मी वर्ल्ड\",\n" +
            "            \"一级标签Ta\": \"பிலிம் வேர்ல்ட்\",\n" +
            "            \"二级标签ID\": \"396\",\n" +
            "            \"二级标签En\": \"Varun Dhawan\",\n" +
            "            \"二级标签Hi\": \"वरुण धवन\",\n" +
            "            \"二级标签Ta\": \"அஜித்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"397\",\n" +
            "            \"二级标签En\": \"Tiger Shroff\",\n" +
            "            \"二级标签Hi\": \"टाइगर श्रॉफ\",\n" +
            "            \"二级标签Ta\": \"விஜய்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"398\",\n" +
            "            \"二级标签En\": \"Old is Gold\",\n" +
            "            \"二级标签Hi\": \"ओल्ड इस गोल्ड\",\n" +
            "            \"二级标签Ta\": \"பழையது தங்கம்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"399\",\n" +
            "            \"二级标签En\": \"Movie Clips & Film Trailer\",\n" +
            "            \"二级标签Hi\": \"मूवी क्लिप्स और फिल्म ट्रेलर\",\n" +
            "            \"二级标签Ta\": \"திரைப்படக் கிளிப்கள் & திரைப்பட முன்னோட்டம்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"400\",\n" +
            "            \"二级标签En\": \"Acting Bug\",\n" +
            "            \"二级标签Hi\": \"अभिनय कीड़ा\",\n" +
            "            \"二级标签Ta\": \"நடிப்பு பிழை\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"401\",\n" +
            "            \"二级标签En\": \"TV Serial\",\n" +
            "            \"二级标签Hi\": \"टी.वी. धारावाहिक\",\n" +
            "            \"二级标签Ta\": \"டிவி சீரியல்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"402\",\n" +
            "            \"二级标签En\": \"Filmy Dialogue\",\n" +
            "            \"二级标签Hi\": \"फिल्मी डायलाग\",\n" +
            "            \"二级标签Ta\": \"பிலிம் டயலாக்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"403\",\n" +
            "            \"二级标签En\": \"Bollywood Gossip\",\n" +
            "            \"二级标签Hi\": \"बॉलीवुड गपशप\",\n" +
            "            \"二级标签Ta\": \"கோலிவுட் கோசிப்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"404\",\n" +
            "            \"二级标签En\": \"Actor - Actress\",\n" +
            "            \"二级标签Hi\": \"अभिनेता अभिनेत्री\",\n" +
            "            \"二级标签Ta\": \"நடிகர் - நடிகை\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"一级标签ID\": \"405\",\n" +
            "            \"一级标签En\": \"Funny\",\n" +
            "            \"一级标签Hi\": \"मजेदार\",\n" +
            "            \"一级标签Ta\": \"வேடிக்கை\",\n" +
            "            \"二级标签ID\": \"406\",\n" +
            "            \"二级标签En\": \"Laugh & Make Others Laugh\",\n" +
            "            \"二级标签Hi\": \"हंसी और हासाएँ\",\n" +
            "            \"二级标签Ta\": \"சிரிக்கவும் & மற்றவர்களை சிரிக்க வைக்கவும்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"407\",\n" +
            "            \"二级标签En\": \"Kids\",\n" +
            "            \"二级标签Hi\": \"बच्चे\",\n" +
            "            \"二级标签Ta\": \"குழந்தைகள்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"408\",\n" +
            "            \"二级标签En\": \"stunt video\",\n" +
            "            \"二级标签Hi\": \"स्टंट वीडियो\",\n" +
            "            \"二级标签Ta\": \"ஸ்டண்ட் வீடியோ\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"409\",\n" +
            "            \"二级标签En\": \"Awesome Talent\",\n" +
            "            \"二级标签Hi\": \"बहुत बढ़िया प्रतिभा\",\n" +
            "            \"二级标签Ta\": \"அற்புதமான திறமை\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"410\",\n" +
            "            \"二级标签En\": \"Irony\",\n" +
            "            \"二级标签Hi\": \"व्यंग्य\",\n" +
            "            \"二级标签Ta\": \"வஞ்சப்புகழ்ச்சி\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"411\",\n" +
            "            \"二级标签En\": \"Riddles\",\n" +
            "            \"二级标签Hi\": \"पहेलियाँ\",\n" +
            "            \"二级标签Ta\": \"புதிர்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"412\",\n" +
            "            \"二级标签En\": \"Funny Video\",\n" +
            "            \"二级标签Hi\": \"मज़ेदार वीडियो\",\n" +
            "            \"二级标签Ta\": \"வேடிக்கை வீடியோ\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"413\",\n" +
            "            \"二级标签En\": \"Jokes\",\n" +
            "            \"二级标签Hi\": \"जोक्स\",\n" +
            "            \"二级标签Ta\": \"ஜோக்ஸ்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"一级标签ID\": \"372\",\n" +
            "            \"一级标签En\": \"Best Wishes & Good Thoughts\",\n" +
            "            \"一级标签Hi\": \"शुभकामनाएं और अच्छे विचार\",\n" +
            "            \"一级标签Ta\": \"சிறந்த வாழ்த்துக்கள் & நல்ல எண்ணங்கள்\",\n" +
            "            \"二级标签ID\": \"373\",\n" +
            "            \"二级标签En\": \"Happy Monday\",\n" +
            "            \"二级标签Hi\": \"शुभ सोमवार\",\n" +
            "            \"二级标签Ta\": \"சந்தோஷமான திங்கள்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"374\",\n" +
            "            \"二级标签En\": \"Good Thoughts\",\n" +
            "            \"二级标签Hi\": \"अच्छी सोच\",\n" +
            "            \"二级标签Ta\": \"நல்ல எண்ணங்கள்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"375\",\n" +
            "            \"二级标签En\": \"Good Afternoon\",\n" +
            "            \"二级标签Hi\": \"नमस्कार\",\n" +
            "            \"二级标签Ta\": \"மதிய வணக்கம்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"376\",\n" +
            "            \"二级标签En\": \"Motivational\",\n" +
            "            \"二级标签Hi\": \"प्रेरणादायक\",\n" +
            "            \"二级标签Ta\": \"ஊக்கமூட்டும்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"377\",\n" +
            "            \"二级标签En\": \"Good Wishes\",\n" +
            "            \"二级标签Hi\": \"शुभकामनाएँ\",\n" +
            "            \"二级标签Ta\": \"நல்வாழ்த்துக்கள்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"378\",\n" +
            "            \"二级标签En\": \"Anniversary\",\n" +
            "            \"二级标签Hi\": \"सालगिरह\",\n" +
            "            \"二级标签Ta\": \"ஆண்டுவிழா\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"379\",\n" +
            "            \"二级标签En\": \"Mother-Father\",\n" +
            "            \"二级标签Hi\": \"माता पिता\",\n" +
            "            \"二级标签Ta\": \"தாய் - தந்தை\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"380\",\n" +
            "            \"二级标签En\": \"Good Night\",\n" +
            "            \"二级标签Hi\": \"शुभ रात्रि\",\n" +
            "            \"二级标签Ta\": \"இனிய இரவு\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"381\",\n" +
            "            \"二级标签En\": \"Birthday\",\n" +
            "            \"二级标签Hi\": \"जन्मदिन\",\n" +
            "            \"二级标签Ta\": \"பிறந்தநாள்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"382\",\n" +
            "            \"二级标签En\": \"Festival\",\n" +
            "            \"二级标签Hi\": \"त्यौहार\",\n" +
            "            \"二级标签Ta\": \"விழா\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"383\",\n" +
            "            \"二级标签En\": \"Good Morning\",\n" +
            "            \"二级标签Hi\": \"शुभ प्रभात\",\n" +
            "            \"二级标签Ta\": \"காலை வணக்கம்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"一级标签ID\": \"414\",\n" +
            "            \"一级标签En\": \"My World\",\n" +
            "            \"一级标签Hi\": \"मेरी दुनिया\",\n" +
            "            \"一级标签Ta\": \"என் உலகம்\",\n" +
            "            \"二级标签ID\": \"415\",\n" +
            "            \"二级标签En\": \"My Video Dairy\",\n" +
            "            \"二级标签Hi\": \"मेरी वीडियो डेयरी\",\n" +
            "            \"二级标签Ta\": \"எனது வீடியோ டைரி\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"416\",\n" +
            "            \"二级标签En\": \"Innocent Childhood\",\n" +
            "            \"二级标签Hi\": \"मासूम बचपन\",\n" +
            "            \"二级标签Ta\": \"அப்பாவி குழந்தை\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"417\",\n" +
            "            \"二级标签En\": \"Old Memories\",\n" +
            "            \"二级标签Hi\": \"पुरानी यादें\",\n" +
            "            \"二级标签Ta\": \"ழைய நினைவுகள்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"418\",\n" +
            "            \"二级标签En\": \"My Talent\",\n" +
            "            \"二级标签Hi\": \"मेरी प्रतिभा\",\n" +
            "            \"二级标签Ta\": \"என் திறமை\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"419\",\n" +
            "            \"二级标签En\": \"My Idea\",\n" +
            "            \"二级标签Hi\": \"मेरा विचार\",\n" +
            "            \"二级标签Ta\": \"என் யோசனை\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"420\",\n" +
            "            \"二级标签En\": \"About Me\",\n" +
            "            \"二级标签Hi\": \"मेरे बारे में\",\n" +
            "            \"二级标签Ta\": \"என்னை பற்றி\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"421\",\n" +
            "            \"二级标签En\": \"My Art\",\n" +
            "            \"二级标签Hi\": \"मेरी कला\",\n" +
            "            \"二级标签Ta\": \"என் கலை\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"二级标签ID\": \"422\",\n" +
            "            \"二级标签En\": \"My Family\",\n" +
            "            \"二级标签Hi\": \"मेरा परिवार\",\n" +
            "            \"二级标签Ta\": \"என் குடும்பம்\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"一级标签ID\": \"371\",\n" +
            "            \"一级标签En\": \"Football World Cup\",\n" +
            "            \"一级标签Hi\": \"फुटबॉल विश्व कप\",\n" +
            "            \"一级标签Ta\": \"கால்பந்து உலக கோப்பை\",\n" +
            "            \"二级标签ID\": \"371\",\n" +
            "            \"二级标签En\": \"Football World Cup\",\n" +
            "            \"二级标签Hi\": \"फुटबॉल विश्व कप\",\n" +
            "            \"二级标签Ta\": \"கால்பந்து உலக கோப்பை\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"一级标签ID\": \"423\",\n" +
            "            \"一级标签En\": \"Other\",\n" +
            "            \"一级标签Hi\": \"और कुछ\",\n" +
            "            \"一级标签Ta\": \"பிற\",\n" +
            "            \"二级标签ID\": \"423\",\n" +
            "            \"二级标签En\": \"Other\",\n" +
            "            \"二级标签Hi\": \"और कुछ\",\n" +
            "            \"二级标签Ta\": \"பிற\"\n" +
            "        }\n" +
            "    ]";

    /**
     * Builds one child tag from a row. The ID comes from the second-level ID key and the name from
     * the second-level name key for appLanguage. It serves both the first child carried on a
     * group-opening row and every plain child row. A missing key makes getString throw
     * JSONException, which is printed and turns the result into null for that one tag. A
     * non-numeric ID instead throws NumberFormatException from Integer.valueOf, which this catch
     * does not cover, so it reaches the caller.
     */
    public static TagBean parseSecondLevelTag(JSONObject jsonObject, String appLanguage) {
        try {
            // Only the ID and the name are set on the fresh instance; nothing else is read from
            // the row.
            TagBean secondLevelTag = TagBean.emptyInstance();
            secondLevelTag.setTagId(Integer.valueOf(jsonObject.getString(KEY_SECOND_LEVEL_TAG_ID)));
            // The name depends on the language while the ID does not. For appLanguage "hi_IN" this
            // reads the Hi key, so the row with ID 358 gets its Hindi name and the same ID as in
            // English.
            secondLevelTag.setName(jsonObject.getString(getSecondLevelKey(appLanguage)));
            return secondLevelTag;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException. The caller gets null instead of a partly filled tag.
        return null;
    }

    /**
     * Maps a language string to the second-level name key by a substring test on its lower-cased
     * form, not by exact match. The checks run in the order en, hi, ta, and the first match wins.
     * Null, empty, or any string containing none of them falls back to English. Example: "ta-IN"
     * becomes "ta-in", which contains neither "en" nor "hi" but does contain "ta", so the Ta key
     * is returned.
     */
    public static String getSecondLevelKey(String appLanguage) {
        // TextUtils.isEmpty is true for both null and the empty string, so this guard keeps
        // toLowerCase below from being called on null.
        if (TextUtils.isEmpty(appLanguage)) return KEY_SECOND_LEVEL_TAG_EN;
        // Because "en" is tested first, a value containing both "en" and another code, such as
        // "en_hi", resolves to the En key.
        if (appLanguage.toLowerCase().contains("en"))
            return KEY_SECOND_LEVEL_TAG_EN;
        else if (appLanguage.toLowerCase().contains("hi"))
            return KEY_SECOND_LEVEL_TAG_HI;
        else if (appLanguage.toLowerCase().contains("ta"))
            return KEY_SECOND_LEVEL_TAG_TA;
        // Any other language, such as "fr", gets English names instead of a failure. Every row in
        // both tables has an En key, so this fallback always finds a name.
        return KEY_SECOND_LEVEL_TAG_EN;
    }

    /**
     * Builds the whole response from one table: isTypeB selects extendedTagsJson, otherwise
     * baseTagsJson. Each call parses the text again and builds new objects, so a caller changing
     * the result does not affect later calls. A JSONException while parsing the text or reading a
     * group row's first-level keys ends the method with null, so one bad group row loses the whole
     * response. A bad child key loses only that child, because parseSecondLevelTag catches its own
     * JSONException.
     */
    public static VideoTagResponse buildTagResponse(boolean isTypeB, String appLanguage) {
        String jsonContent = isTypeB ? extendedTagsJson : baseTagsJson;
        try {
            // Parsing happens on every call; nothing is cached between calls.
            JSONArray jsonArray = new JSONArray(jsonContent);
            VideoTagResponse response = new VideoTagResponse();
            List<VideoTagGroup> records = new ArrayList<>();
            // Holds the group opened most recently. It lives outside the loop so that plain child
            // rows after a group row are added to that group, and it stays null until the first
            // group row is seen.
            VideoTagGroup tagGroup = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                // has() decides the branch, because getString would throw for a missing key
                // instead of returning something testable. In baseTagsJson, row 0 with first-level
                // ID 356 takes this branch, while row 1, which has only second-level ID 358, takes
                // the else branch and joins group 356.
                if (jsonArray.getJSONObject(i).has(KEY_FIRST_LEVEL_TAG_ID) && jsonArray.getJSONObject(i).getString(KEY_FIRST_LEVEL_TAG_ID) != null) {
                    tagGroup = new VideoTagGroup();
                    TagBean firstLevelTag = TagBean.emptyInstance();
                    // The group's own tag is read from the first-level keys. If the name key for
                    // the chosen language is missing here, getString throws JSONException, and the
                    // catch at the end drops the whole response. A non-numeric ID throws
                    // NumberFormatException, which that catch does not handle.
                    firstLevelTag.setTagId(Integer.valueOf(jsonArray.getJSONObject(i).getString(KEY_FIRST_LEVEL_TAG_ID)));
                    firstLevelTag.setName(jsonArray.getJSONObject(i).getString(getFirstLevelKey(appLanguage)));
                    tagGroup.setTag(firstLevelTag);
                    // A group-opening row also carries its first child in its second-level keys,
                    // so that child is added right away. For rows like 350/350 or 424/424, this
                    // child has the same ID and the same names as the group itself.
                    TagBean secondLevelTag = parseSecondLevelTag(jsonArray.getJSONObject(i), appLanguage);
                    tagGroup.addChild(secondLevelTag);
                    // The group goes into records as soon as it is opened, and later addChild
                    // calls go to this same object, so records keeps the groups in table order.
                    // For baseTagsJson the first entry is group 356, which ends with the four
                    // children 357, 358, 359 and 360.
                    records.add(tagGroup);
                } else {
                    //添加二级标签
                    if (tagGroup != null) {
                        // Rows before the first group row are skipped by the null check above. In
                        // both tables row 0 opens a group, so no row is lost. This parser returns
                        // null when one of the row's keys is missing, and that value is passed to
                        // addChild as it is.
                        TagBean secondLevelTag = parseSecondLevelTag(jsonArray.getJSONObject(i), appLanguage);
                        tagGroup.addChild(secondLevelTag);
                    }
                }
            }
            // Records are attached once, after the loop, so the response is never returned with an
            // unfinished list. On an exception, the partly built list is discarded along with the
            // response.
            response.setRecords(records);
            // Every successful call logs the built response through its toString before returning
            // it.
            Logger.log("TagsMocker", response.toString());
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Null here means the table text or a group row could not be read, and callers must check
        // for it.
        return null;
    }

    /**
     * Uses the same language matching as getSecondLevelKey but returns the first-level name key.
     * buildTagResponse passes the same appLanguage to both, so a group and its children always get
     * names in the same language. For example, "en_US" gives English group names and English child
     * names.
     */
    public static String getFirstLevelKey(String appLanguage) {
        if (TextUtils.isEmpty(appLanguage)) return KEY_FIRST_LEVEL_TAG_EN;
        if (appLanguage.toLowerCase().contains("en"))
            return KEY_FIRST_LEVEL_TAG_EN;
        else if (appLanguage.toLowerCase().contains("hi"))
            return KEY_FIRST_LEVEL_TAG_HI;
        else if (appLanguage.toLowerCase().contains("ta"))
            return KEY_FIRST_LEVEL_TAG_TA;
        // Falls back to English for any unmatched language, like the second-level version. Every
        // group row in both tables has a first-level En key, so this fallback never makes the
        // group read fail.
        return KEY_FIRST_LEVEL_TAG_EN;
    }
}
