/*
 * Maps TemplateInner objects to rows of the TEMPLATE_INNER SQLite table for greenDAO's
 * AbstractDao, keyed by the nullable Long dbId stored in column _id. The schema in createTable,
 * the Properties ordinals, the parameter indices in both bindValues overloads and the cursor
 * offsets in readKey and both readEntity methods all follow one 58-column order. The column with
 * ordinal n is bound at parameter n + 1 and read at offset + n. AbstractDao calls bindValues to
 * fill write statements, readEntity to build or refresh objects from query rows, and
 * updateKeyAfterInsert to copy a new row id back into the entity. A column added, removed or moved
 * must change in all of these places together, or values land in the wrong columns.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.greendao2.DaoSession;

import com.dordeno.wecycle.module.db.entity.TemplateInner;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEMPLATE_INNER".
*/
public class TemplateInnerDao extends AbstractDao<TemplateInner, Long> {

    /**
     * Table name for this entity. The DDL in createTable and dropTable writes the quoted name out
     * literally rather than using this constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "TEMPLATE_INNER";

    /**
     * Properties of entity TemplateInner, for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property with the primary-key flag (fourth argument true), and its
         * column is _id rather than DBID. Each ordinal here equals the column's position in
         * createTable and its cursor offset, so query conditions built from these constants name
         * the right column.
         */
        public final static Property DbId = new Property(0, Long.class, "dbId", true, "_id");
        public final static Property Biz = new Property(1, String.class, "biz", false, "BIZ");
        /**
         * TtidLong and Publishtime (ordinal 33) are the only long-typed value columns; DbId is the
         * boxed Long key. The other numeric properties are int and are read back with getInt.
         */
        public final static Property TtidLong = new Property(2, long.class, "ttidLong", false, "TTID_LONG");
        /**
         * A Java boolean kept in an INTEGER column: bindValues writes 1 or 0, and both readers
         * treat any non-zero value as true.
         */
        public final static Property IsTestFile = new Property(3, boolean.class, "isTestFile", false, "IS_TEST_FILE");
        public final static Property Appmaxcode = new Property(4, String.class, "appmaxcode", false, "APPMAXCODE");
        public final static Property Appmincode = new Property(5, String.class, "appmincode", false, "APPMINCODE");
        /**
         * Each primitive property (int, long, boolean) has a NOT NULL column, and each String
         * property has a nullable TEXT column. This split is why bindValues and readEntity handle
         * the two groups differently.
         */
        public final static Property AticId = new Property(6, int.class, "aticId", false, "ATIC_ID");
        public final static Property AudioFlag = new Property(7, int.class, "audioFlag", false, "AUDIO_FLAG");
        public final static Property Author = new Property(8, String.class, "author", false, "AUTHOR");
        public final static Property Channel = new Property(9, String.class, "channel", false, "CHANNEL");
        public final static Property Downcount = new Property(10, int.class, "downcount", false, "DOWNCOUNT");
        public final static Property Downurl = new Property(11, String.class, "downurl", false, "DOWNURL");
        public final static Property Duration = new Property(12, String.class, "duration", false, "DURATION");
        public final static Property Event = new Property(13, String.class, "event", false, "EVENT");
        public final static Property Eventchildno = new Property(14, int.class, "eventchildno", false, "EVENTCHILDNO");
        public final static Property Eventno = new Property(15, int.class, "eventno", false, "EVENTNO");
        public final static Property ExtraInfo = new Property(16, String.class, "extraInfo", false, "EXTRA_INFO");
        public final static Property Fileformat = new Property(17, String.class, "fileformat", false, "FILEFORMAT");
        public final static Property Filename = new Property(18, String.class, "filename", false, "FILENAME");
        public final static Property Filesize = new Property(19, int.class, "filesize", false, "FILESIZE");
        public final static Property Height = new Property(20, int.class, "height", false, "HEIGHT");
        public final static Property Hotflag = new Property(21, int.class, "hotflag", false, "HOTFLAG");
        public final static Property Icon = new Property(22, String.class, "icon", false, "ICON");
        public final static Property Id = new Property(23, int.class, "id", false, "ID");
        public final static Property InfoMark = new Property(24, int.class, "infoMark", false, "INFO_MARK");
        public final static Property Intro = new Property(25, String.class, "intro", false, "INTRO");
        public final static Property Lang = new Property(26, String.class, "lang", false, "LANG");
        public final static Property Likecount = new Property(27, int.class, "likecount", false, "LIKECOUNT");
        public final static Property Newflag = new Property(28, int.class, "newflag", false, "NEWFLAG");
        public final static Property Orderno = new Property(29, int.class, "orderno", false, "ORDERNO");
        public final static Property Points = new Property(30, int.class, "points", false, "POINTS");
        public final static Property Previewtype = new Property(31, int.class, "previewtype", false, "PREVIEWTYPE");
        public final static Property Previewurl = new Property(32, String.class, "previewurl", false, "PREVIEWURL");
        public final static Property Publishtime = new Property(33, long.class, "publishtime", false, "PUBLISHTIME");
        public final static Property Recommendflag = new Property(34, int.class, "recommendflag", false, "RECOMMENDFLAG");
        public final static Property Scene = new Property(35, String.class, "scene", false, "SCENE");
        public final static Property SceneIcon = new Property(36, String.class, "sceneIcon", false, "SCENE_ICON");
        public final static Property Scenecode = new Property(37, int.class, "scenecode", false, "SCENECODE");
        public final static Property ShowImg = new Property(38, String.class, "showImg", false, "SHOW_IMG");
        public final static Property Subtype = new Property(39, String.class, "subtype", false, "SUBTYPE");
        public final static Property Tcid = new Property(40, String.class, "tcid", false, "TCID");
        public final static Property TemplateExtend = new Property(41, String.class, "templateExtend", false, "TEMPLATE_EXTEND");
        public final static Property TemplateImgLength = new Property(42, int.class, "templateImgLength", false, "TEMPLATE_IMG_LENGTH");
        public final static Property TemplateTextLength = new Property(43, int.class, "templateTextLength", false, "TEMPLATE_TEXT_LENGTH");
        public final static Property Title = new Property(44, String.class, "title", false, "TITLE");
        public final static Property Ttid = new Property(45, String.class, "ttid", false, "TTID");
        public final static Property Type = new Property(46, int.class, "type", false, "TYPE");
        public final static Property Ver = new Property(47, int.class, "ver", false, "VER");
        public final static Property Width = new Property(48, int.class, "width", false, "WIDTH");
        public final static Property CreatorAddress = new Property(49, String.class, "creatorAddress", false, "CREATOR_ADDRESS");
        public final static Property CreatorAvatarUrl = new Property(50, String.class, "creatorAvatarUrl", false, "CREATOR_AVATAR_URL");
        public final static Property CreatorBirthday = new Property(51, String.class, "creatorBirthday", false, "CREATOR_BIRTHDAY");
        public final static Property CreatorCountry = new Property(52, String.class, "creatorCountry", false, "CREATOR_COUNTRY");
        public final static Property CreatorExtendInfo = new Property(53, String.class, "creatorExtendInfo", false, "CREATOR_EXTEND_INFO");
        public final static Property CreatorGender = new Property(54, int.class, "creatorGender", false, "CREATOR_GENDER");
        public final static Property CreatorId = new Property(55, String.class, "creatorId", false, "CREATOR_ID");
        public final static Property CreatorLanguage = new Property(56, String.class, "creatorLanguage", false, "CREATOR_LANGUAGE");
        public final static Property CreatorName = new Property(57, String.class, "creatorName", false, "CREATOR_NAME");
    }


    /**
     * Builds the DAO from a DaoConfig, which carries the database and the column information for
     * this table. No DaoSession is attached in this form.
     */
    public TemplateInnerDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the DaoSession to AbstractDao, so the DAO is tied to the session that created it.
     */
    public TemplateInnerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing. With false, SQLite rejects
        // the duplicate table and execSQL throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The _id column is INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid,
        // so an insert that leaves it NULL gets a fresh id from SQLite. Primitive fields get NOT
        // NULL and String fields get plain nullable TEXT. The number after each piece is the
        // property ordinal and must match Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_INNER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: dbId
                "\"BIZ\" TEXT," + // 1: biz
                "\"TTID_LONG\" INTEGER NOT NULL ," + // 2: ttidLong
                "\"IS_TEST_FILE\" INTEGER NOT NULL ," + // 3: isTestFile
                "\"APPMAXCODE\" TEXT," + // 4: appmaxcode
                "\"APPMINCODE\" TEXT," + // 5: appmincode
                "\"ATIC_ID\" INTEGER NOT NULL ," + // 6: aticId
                "\"AUDIO_FLAG\" INTEGER NOT NULL ," + // 7: audioFlag
                "\"AUTHOR\" TEXT," + // 8: author
                "\"CHANNEL\" TEXT," + // 9: channel
                "\"DOWNCOUNT\" INTEGER NOT NULL ," + // 10: downcount
                "\"DOWNURL\" TEXT," + // 11: downurl
                "\"DURATION\" TEXT," + // 12: duration
                "\"EVENT\" TEXT," + // 13: event
                "\"EVENTCHILDNO\" INTEGER NOT NULL ," + // 14: eventchildno
                "\"EVENTNO\" INTEGER NOT NULL ," + // 15: eventno
                "\"EXTRA_INFO\" TEXT," + // 16: extraInfo
                "\"FILEFORMAT\" TEXT," + // 17: fileformat
                "\"FILENAME\" TEXT," + // 18: filename
                "\"FILESIZE\" INTEGER NOT NULL ," + // 19: filesize
                "\"HEIGHT\" INTEGER NOT NULL ," + // 20: height
                "\"HOTFLAG\" INTEGER NOT NULL ," + // 21: hotflag
                "\"ICON\" TEXT," + // 22: icon
                "\"ID\" INTEGER NOT NULL ," + // 23: id
                "\"INFO_MARK\" INTEGER NOT NULL ," + // 24: infoMark
                "\"INTRO\" TEXT," + // 25: intro
                "\"LANG\" TEXT," + // 26: lang
                "\"LIKECOUNT\" INTEGER NOT NULL ," + // 27: likecount
                "\"NEWFLAG\" INTEGER NOT NULL ," + // 28: newflag
                "\"ORDERNO\" INTEGER NOT NULL ," + // 29: orderno
                "\"POINTS\" INTEGER NOT NULL ," + // 30: points
                "\"PREVIEWTYPE\" INTEGER NOT NULL ," + // 31: previewtype
                "\"PREVIEWURL\" TEXT," + // 32: previewurl
                "\"PUBLISHTIME\" INTEGER NOT NULL ," + // 33: publishtime
                "\"RECOMMENDFLAG\" INTEGER NOT NULL ," + // 34: recommendflag
                "\"SCENE\" TEXT," + // 35: scene
                "\"SCENE_ICON\" TEXT," + // 36: sceneIcon
                "\"SCENECODE\" INTEGER NOT NULL ," + // 37: scenecode
                "\"SHOW_IMG\" TEXT," + // 38: showImg
                "\"SUBTYPE\" TEXT," + // 39: subtype
                "\"TCID\" TEXT," + // 40: tcid
                "\"TEMPLATE_EXTEND\" TEXT," + // 41: templateExtend
                "\"TEMPLATE_IMG_LENGTH\" INTEGER NOT NULL ," + // 42: templateImgLength
                "\"TEMPLATE_TEXT_LENGTH\" INTEGER NOT NULL ," + // 43: templateTextLength
                "\"TITLE\" TEXT," + // 44: title
                "\"TTID\" TEXT," + // 45: ttid
                "\"TYPE\" INTEGER NOT NULL ," + // 46: type
                "\"VER\" INTEGER NOT NULL ," + // 47: ver
                "\"WIDTH\" INTEGER NOT NULL ," + // 48: width
                "\"CREATOR_ADDRESS\" TEXT," + // 49: creatorAddress
                "\"CREATOR_AVATAR_URL\" TEXT," + // 50: creatorAvatarUrl
                "\"CREATOR_BIRTHDAY\" TEXT," + // 51: creatorBirthday
                "\"CREATOR_COUNTRY\" TEXT," + // 52: creatorCountry
                "\"CREATOR_EXTEND_INFO\" TEXT," + // 53: creatorExtendInfo
                "\"CREATOR_GENDER\" INTEGER NOT NULL ," + // 54: creatorGender
                "\"CREATOR_ID\" TEXT," + // 55: creatorId
                "\"CREATOR_LANGUAGE\" TEXT," + // 56: creatorLanguage
                "\"CREATOR_NAME\" TEXT);"); // 57: creatorName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw. With true,
        // the statement becomes DROP TABLE IF EXISTS and is a no-op in that case. All stored rows
        // are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_INNER\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared statement from one entity, putting property n at parameter n + 1 because
     * SQLite parameters count from 1. For example, biz (ordinal 1) goes to parameter 2 and
     * creatorName (ordinal 57) to parameter 58. This overload takes Android's SQLiteStatement and
     * must stay identical to the DatabaseStatement overload below.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, TemplateInner entity) {
        // Prepared statements are reused between entities and keep their last bindings. Clearing
        // first resets every parameter to NULL, so each null check below can skip a parameter and
        // still leave NULL there instead of the previous entity's value.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        // A null dbId leaves parameter 1 NULL. On insert, the INTEGER PRIMARY KEY column then
        // takes a new rowid from SQLite, which updateKeyAfterInsert writes back onto the entity.
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
 
        String biz = entity.getBiz();
        // Nullable String columns are bound only when non-null. A null field therefore stays SQL
        // NULL and reads back as null.
        if (biz != null) {
            stmt.bindString(2, biz);
        }
        // Primitive getters cannot return null, so these NOT NULL columns are bound
        // unconditionally. int values widen to long for bindLong without loss.
        stmt.bindLong(3, entity.getTtidLong());
        // The boolean goes in as a number: isTestFile true binds 1L, false binds 0L.
        stmt.bindLong(4, entity.getIsTestFile() ? 1L: 0L);
 
        String appmaxcode = entity.getAppmaxcode();
        if (appmaxcode != null) {
            stmt.bindString(5, appmaxcode);
        }
 
        String appmincode = entity.getAppmincode();
        if (appmincode != null) {
            stmt.bindString(6, appmincode);
        }
        stmt.bindLong(7, entity.getAticId());
        stmt.bindLong(8, entity.getAudioFlag());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(9, author);
        }
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(10, channel);
        }
        // downcount is ordinal 10, so it lands at parameter 11; every later index follows the same
        // ordinal-plus-one rule.
        stmt.bindLong(11, entity.getDowncount());
 
        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(12, downurl);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(13, duration);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(14, event);
        }
        stmt.bindLong(15, entity.getEventchildno());
        stmt.bindLong(16, entity.getEventno());
 
        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(17, extraInfo);
        }
 
        String fileformat = entity.getFileformat();
        if (fileformat != null) {
            stmt.bindString(18, fileformat);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(19, filename);
        }
        // Three adjacent int columns (ordinals 19 to 21) go to parameters 20 to 22. Swapping two
        // of these calls would still compile and silently store values in each other's columns.
        stmt.bindLong(20, entity.getFilesize());
        stmt.bindLong(21, entity.getHeight());
        stmt.bindLong(22, entity.getHotflag());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(23, icon);
        }
        // This int id (ordinal 23, column ID) is a separate value from the dbId key at parameter
        // 1. The DDL gives it only NOT NULL, with no uniqueness constraint.
        stmt.bindLong(24, entity.getId());
        stmt.bindLong(25, entity.getInfoMark());
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(26, intro);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(27, lang);
        }
        stmt.bindLong(28, entity.getLikecount());
        stmt.bindLong(29, entity.getNewflag());
        stmt.bindLong(30, entity.getOrderno());
        stmt.bindLong(31, entity.getPoints());
        stmt.bindLong(32, entity.getPreviewtype());
 
        String previewurl = entity.getPreviewurl();
        if (previewurl != null) {
            stmt.bindString(33, previewurl);
        }
        // publishtime is a long field and is bound without narrowing.
        stmt.bindLong(34, entity.getPublishtime());
        stmt.bindLong(35, entity.getRecommendflag());
 
        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(36, scene);
        }
 
        String sceneIcon = entity.getSceneIcon();
        if (sceneIcon != null) {
            stmt.bindString(37, sceneIcon);
        }
        stmt.bindLong(38, entity.getScenecode());
 
        String showImg = entity.getShowImg();
        if (showImg != null) {
            stmt.bindString(39, showImg);
        }
 
        String subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindString(40, subtype);
        }
 
        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(41, tcid);
        }
 
        String templateExtend = entity.getTemplateExtend();
        if (templateExtend != null) {
            stmt.bindString(42, templateExtend);
        }
        // The two length fields are ints at parameters 43 and 44, from ordinals 42 and 43.
        stmt.bindLong(43, entity.getTemplateImgLength());
        stmt.bindLong(44, entity.getTemplateTextLength());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(45, title);
        }
 
        String ttid = entity.getTtid();
        if (ttid != null) {
            stmt.bindString(46, ttid);
        }
        stmt.bindLong(47, entity.getType());
        stmt.bindLong(48, entity.getVer());
        stmt.bindLong(49, entity.getWidth());
 
        String creatorAddress = entity.getCreatorAddress();
        if (creatorAddress != null) {
            stmt.bindString(50, creatorAddress);
        }
 
        String creatorAvatarUrl = entity.getCreatorAvatarUrl();
        if (creatorAvatarUrl != null) {
            stmt.bindString(51, creatorAvatarUrl);
        }
 
        String creatorBirthday = entity.getCreatorBirthday();
        if (creatorBirthday != null) {
            stmt.bindString(52, creatorBirthday);
        }
 
        String creatorCountry = entity.getCreatorCountry();
        if (creatorCountry != null) {
            stmt.bindString(53, creatorCountry);
        }
 
        String creatorExtendInfo = entity.getCreatorExtendInfo();
        if (creatorExtendInfo != null) {
            stmt.bindString(54, creatorExtendInfo);
        }
        // creatorGender is the only primitive among the creator fields; the rest of that group are
        // nullable strings.
        stmt.bindLong(55, entity.getCreatorGender());
 
        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(56, creatorId);
        }
 
        String creatorLanguage = entity.getCreatorLanguage();
        if (creatorLanguage != null) {
            stmt.bindString(57, creatorLanguage);
        }
 
        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            // Parameter 58 is the last one, matching the 58 columns. For an update, AbstractDao
            // binds the key at the next index after this method returns.
            stmt.bindString(58, creatorName);
        }
    }

    /**
     * Same bindings through greenDAO's DatabaseStatement interface, which wraps the underlying
     * statement when the DAO works through greenDAO's Database type. Any index or column change
     * made in one overload must be repeated here, or the two paths would store differently
     * arranged rows.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, TemplateInner entity) {
        // Needed for the same reason as in the other overload: skipped String parameters must be
        // NULL rather than left over from an earlier entity.
        stmt.clearBindings();
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            // Null dbId stays unbound, so an insert lets SQLite choose the rowid.
            stmt.bindLong(1, dbId);
        }
 
        String biz = entity.getBiz();
        if (biz != null) {
            stmt.bindString(2, biz);
        }
        stmt.bindLong(3, entity.getTtidLong());
        // Stored as 1L or 0L, matching the non-zero test used when reading.
        stmt.bindLong(4, entity.getIsTestFile() ? 1L: 0L);
 
        String appmaxcode = entity.getAppmaxcode();
        if (appmaxcode != null) {
            stmt.bindString(5, appmaxcode);
        }
 
        String appmincode = entity.getAppmincode();
        if (appmincode != null) {
            stmt.bindString(6, appmincode);
        }
        stmt.bindLong(7, entity.getAticId());
        stmt.bindLong(8, entity.getAudioFlag());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(9, author);
        }
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(10, channel);
        }
        stmt.bindLong(11, entity.getDowncount());
 
        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(12, downurl);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(13, duration);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(14, event);
        }
        stmt.bindLong(15, entity.getEventchildno());
        stmt.bindLong(16, entity.getEventno());
 
        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(17, extraInfo);
        }
 
        String fileformat = entity.getFileformat();
        if (fileformat != null) {
            stmt.bindString(18, fileformat);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(19, filename);
        }
        stmt.bindLong(20, entity.getFilesize());
        stmt.bindLong(21, entity.getHeight());
        stmt.bindLong(22, entity.getHotflag());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(23, icon);
        }
        // Plain int id at parameter 24; it is not the key, which sits at parameter 1.
        stmt.bindLong(24, entity.getId());
        stmt.bindLong(25, entity.getInfoMark());
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(26, intro);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(27, lang);
        }
        stmt.bindLong(28, entity.getLikecount());
        stmt.bindLong(29, entity.getNewflag());
        stmt.bindLong(30, entity.getOrderno());
        stmt.bindLong(31, entity.getPoints());
        stmt.bindLong(32, entity.getPreviewtype());
 
        String previewurl = entity.getPreviewurl();
        if (previewurl != null) {
            stmt.bindString(33, previewurl);
        }
        // publishtime bound as a full long, like ttidLong at parameter 3.
        stmt.bindLong(34, entity.getPublishtime());
        stmt.bindLong(35, entity.getRecommendflag());
 
        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(36, scene);
        }
 
        String sceneIcon = entity.getSceneIcon();
        if (sceneIcon != null) {
            stmt.bindString(37, sceneIcon);
        }
        stmt.bindLong(38, entity.getScenecode());
 
        String showImg = entity.getShowImg();
        if (showImg != null) {
            stmt.bindString(39, showImg);
        }
 
        String subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindString(40, subtype);
        }
 
        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(41, tcid);
        }
 
        String templateExtend = entity.getTemplateExtend();
        if (templateExtend != null) {
            stmt.bindString(42, templateExtend);
        }
        stmt.bindLong(43, entity.getTemplateImgLength());
        stmt.bindLong(44, entity.getTemplateTextLength());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(45, title);
        }
 
        String ttid = entity.getTtid();
        if (ttid != null) {
            stmt.bindString(46, ttid);
        }
        stmt.bindLong(47, entity.getType());
        stmt.bindLong(48, entity.getVer());
        stmt.bindLong(49, entity.getWidth());
 
        String creatorAddress = entity.getCreatorAddress();
        if (creatorAddress != null) {
            stmt.bindString(50, creatorAddress);
        }
 
        String creatorAvatarUrl = entity.getCreatorAvatarUrl();
        if (creatorAvatarUrl != null) {
            stmt.bindString(51, creatorAvatarUrl);
        }
 
        String creatorBirthday = entity.getCreatorBirthday();
        if (creatorBirthday != null) {
            stmt.bindString(52, creatorBirthday);
        }
 
        String creatorCountry = entity.getCreatorCountry();
        if (creatorCountry != null) {
            stmt.bindString(53, creatorCountry);
        }
 
        String creatorExtendInfo = entity.getCreatorExtendInfo();
        if (creatorExtendInfo != null) {
            stmt.bindString(54, creatorExtendInfo);
        }
        stmt.bindLong(55, entity.getCreatorGender());
 
        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(56, creatorId);
        }
 
        String creatorLanguage = entity.getCreatorLanguage();
        if (creatorLanguage != null) {
            stmt.bindString(57, creatorLanguage);
        }
 
        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            // Final parameter, 58; after this the statement covers every column in createTable
            // order.
            stmt.bindString(58, creatorName);
        }
    }

    /**
     * Reads the key from the first column of this entity's slice of the row. A NULL _id yields
     * null instead of calling getLong on a NULL value, so a missing key is not mistaken for a
     * number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new TemplateInner from the current cursor row, reading property n at offset + n. A
     * nonzero offset is used when this entity's columns do not start the row; with offset 5, for
     * example, biz comes from column 6 and creatorName from column 62.
     */
    @Override
    public TemplateInner readEntity(Cursor cursor, int offset) {
        // Arguments are positional, so their order must match the TemplateInner constructor's
        // parameter order exactly. The many same-typed int and String neighbours would swap
        // silently if reordered. Key and String columns test isNull first so that NULL becomes
        // null, while NOT NULL numeric columns are read directly. The boolean at offset + 3 is
        // read as a short and compared with 0, so 1 gives true and 0 gives false.
        TemplateInner entity = new TemplateInner( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // biz
            cursor.getLong(offset + 2), // ttidLong
            cursor.getShort(offset + 3) != 0, // isTestFile
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appmaxcode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // appmincode
            cursor.getInt(offset + 6), // aticId
            cursor.getInt(offset + 7), // audioFlag
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // author
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // channel
            cursor.getInt(offset + 10), // downcount
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // downurl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // duration
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // event
            cursor.getInt(offset + 14), // eventchildno
            cursor.getInt(offset + 15), // eventno
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // extraInfo
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // fileformat
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // filename
            cursor.getInt(offset + 19), // filesize
            cursor.getInt(offset + 20), // height
            cursor.getInt(offset + 21), // hotflag
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // icon
            cursor.getInt(offset + 23), // id
            cursor.getInt(offset + 24), // infoMark
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // intro
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // lang
            cursor.getInt(offset + 27), // likecount
            cursor.getInt(offset + 28), // newflag
            cursor.getInt(offset + 29), // orderno
            cursor.getInt(offset + 30), // points
            cursor.getInt(offset + 31), // previewtype
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // previewurl
            cursor.getLong(offset + 33), // publishtime
            cursor.getInt(offset + 34), // recommendflag
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // scene
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // sceneIcon
            cursor.getInt(offset + 37), // scenecode
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // showImg
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // subtype
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // tcid
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // templateExtend
            cursor.getInt(offset + 42), // templateImgLength
            cursor.getInt(offset + 43), // templateTextLength
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // title
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // ttid
            cursor.getInt(offset + 46), // type
            cursor.getInt(offset + 47), // ver
            cursor.getInt(offset + 48), // width
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // creatorAddress
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // creatorAvatarUrl
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // creatorBirthday
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // creatorCountry
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // creatorExtendInfo
            cursor.getInt(offset + 54), // creatorGender
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // creatorId
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // creatorLanguage
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57) // creatorName
        );
        // Each call returns a fresh instance. Refreshing an object that is already held goes
        // through the three-argument overload below.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the row, using the same offsets as the
     * constructor-based read. The instance keeps its identity while its values are refreshed.
     * Nothing is merged: a NULL String column resets the field to null even if it held a value.
     */
    @Override
    public void readEntity(Cursor cursor, TemplateInner entity, int offset) {
        // The key is overwritten too, so reading a row with a different _id into this object
        // changes its dbId.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBiz(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTtidLong(cursor.getLong(offset + 2));
        // Same non-zero test as the constructor path: 0 reads as false and any other stored number
        // as true.
        entity.setIsTestFile(cursor.getShort(offset + 3) != 0);
        entity.setAppmaxcode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAppmincode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAticId(cursor.getInt(offset + 6));
        entity.setAudioFlag(cursor.getInt(offset + 7));
        entity.setAuthor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChannel(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDowncount(cursor.getInt(offset + 10));
        entity.setDownurl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDuration(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEvent(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setEventchildno(cursor.getInt(offset + 14));
        entity.setEventno(cursor.getInt(offset + 15));
        entity.setExtraInfo(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFileformat(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFilename(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFilesize(cursor.getInt(offset + 19));
        entity.setHeight(cursor.getInt(offset + 20));
        entity.setHotflag(cursor.getInt(offset + 21));
        entity.setIcon(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // Sets the plain int id from ordinal 23; it is unrelated to the dbId set at offset + 0.
        entity.setId(cursor.getInt(offset + 23));
        entity.setInfoMark(cursor.getInt(offset + 24));
        entity.setIntro(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLang(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setLikecount(cursor.getInt(offset + 27));
        entity.setNewflag(cursor.getInt(offset + 28));
        entity.setOrderno(cursor.getInt(offset + 29));
        entity.setPoints(cursor.getInt(offset + 30));
        entity.setPreviewtype(cursor.getInt(offset + 31));
        entity.setPreviewurl(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // publishtime is read with getLong to match its long field and the bindLong used when
        // writing.
        entity.setPublishtime(cursor.getLong(offset + 33));
        entity.setRecommendflag(cursor.getInt(offset + 34));
        entity.setScene(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setSceneIcon(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setScenecode(cursor.getInt(offset + 37));
        entity.setShowImg(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setSubtype(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setTcid(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setTemplateExtend(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setTemplateImgLength(cursor.getInt(offset + 42));
        entity.setTemplateTextLength(cursor.getInt(offset + 43));
        entity.setTitle(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setTtid(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setType(cursor.getInt(offset + 46));
        entity.setVer(cursor.getInt(offset + 47));
        entity.setWidth(cursor.getInt(offset + 48));
        entity.setCreatorAddress(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setCreatorAvatarUrl(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setCreatorBirthday(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setCreatorCountry(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setCreatorExtendInfo(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setCreatorGender(cursor.getInt(offset + 54));
        entity.setCreatorId(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setCreatorLanguage(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        // offset + 57 is the last column, so the entity spans 58 columns starting at offset, the
        // same count the binders write.
        entity.setCreatorName(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
     }
    
    /**
     * Called after an insert with the rowid SQLite returned. Because _id is an INTEGER PRIMARY
     * KEY, that rowid is the key, so it is stored on the entity and returned. For example, an
     * entity inserted with dbId null and given rowid 42 leaves here with dbId 42.
     */
    @Override
    public final Long updateKeyAfterInsert(TemplateInner entity, long rowId) {
        entity.setDbId(rowId);
        return rowId;
    }
    
    /**
     * Returns the entity's dbId, which is null for an entity not yet inserted. A null entity also
     * gives null rather than throwing.
     */
    @Override
    public Long getKey(TemplateInner entity) {
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    /**
     * Reports whether dbId is set; a not-yet-inserted entity with null dbId gives false. Unlike
     * getKey, this method dereferences the entity, so callers must pass a non-null one.
     */
    @Override
    public boolean hasKey(TemplateInner entity) {
        return entity.getDbId() != null;
    }

    /**
     * A constant answer to AbstractDao: every TemplateInner is reported as updateable, independent
     * of its field values.
     */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
