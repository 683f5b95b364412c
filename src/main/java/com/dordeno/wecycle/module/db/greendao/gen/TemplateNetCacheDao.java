/*
 * Maps TemplateNetCache objects to rows of the SQLite table TEMPLATE_NET_CACHE and back, as a
 * greenDAO AbstractDao keyed by the nullable Long dbId. createTable and dropTable create and
 * remove the 63-column schema. The two bindValues overloads write an entity into statement
 * parameters 1 to 63. The two readEntity overloads build or refill an entity from a cursor row,
 * starting at an offset the caller gives. All of them, and the Properties class, share one column
 * order: column k in the CREATE statement is cursor column offset + k, bind parameter k + 1 and
 * Property ordinal k. After an insert, updateKeyAfterInsert copies the SQLite row id into dbId, so
 * hasKey and getKey then treat the entity as stored.
 */
package com.dordeno.wecycle.module.db.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.greendao2.DaoSession;

import com.dordeno.wecycle.module.db.entity.TemplateNetCache;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The type arguments fix the entity class and the key type; the key is the boxed Long dbId, so an
 * entity whose dbId is null counts as not yet stored.
 */
public class TemplateNetCacheDao extends AbstractDao<TemplateNetCache, Long> {

    /**
     * Holds the same table name that createTable and dropTable spell out literally; changing one
     * without the others would make them address different tables.
     */
    public static final String TABLENAME = "TEMPLATE_NET_CACHE";

    /**
     * Passes the config straight to AbstractDao, which uses it for every read and write below; no
     * DaoSession is attached in this form.
     */
    public TemplateNetCacheDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands AbstractDao the DaoSession from app.db.greendao2, which the superclass keeps;
     * nothing else in this class uses the session.
     */
    public TemplateNetCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS
        // "TEMPLATE_NET_CACHE", so calling it on a database that already has the table does
        // nothing. With false, a second call fails because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order is the contract for the whole class: the trailing number k on each
        // line is the index readEntity reads at offset + k and the position bindValues fills at k
        // + 1. "_id" is an INTEGER PRIMARY KEY, which in SQLite aliases the row id, so a NULL
        // inserted there gets the next row id. NOT NULL columns pair with primitive Java fields,
        // and the TEXT columns pair with Strings that may be null. An existing table is not
        // altered by this statement, so a new column appears only in tables created afterwards.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_NET_CACHE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: dbId
                "\"BIZ\" TEXT," + // 1: biz
                "\"TTID_LONG\" INTEGER NOT NULL ," + // 2: ttidLong
                "\"APPMAXCODE\" TEXT," + // 3: appmaxcode
                "\"APPMINCODE\" TEXT," + // 4: appmincode
                "\"ATIC_ID\" INTEGER NOT NULL ," + // 5: aticId
                "\"AUDIO_FLAG\" INTEGER NOT NULL ," + // 6: audioFlag
                "\"AUTHOR\" TEXT," + // 7: author
                "\"CHANNEL\" TEXT," + // 8: channel
                "\"DOWNCOUNT\" INTEGER NOT NULL ," + // 9: downcount
                "\"DOWNURL\" TEXT," + // 10: downurl
                "\"DURATION\" TEXT," + // 11: duration
                "\"EVENT\" TEXT," + // 12: event
                "\"EVENTCHILDNO\" INTEGER NOT NULL ," + // 13: eventchildno
                "\"EVENTNO\" INTEGER NOT NULL ," + // 14: eventno
                "\"EXTRA_INFO\" TEXT," + // 15: extraInfo
                "\"FILEFORMAT\" TEXT," + // 16: fileformat
                "\"FILENAME\" TEXT," + // 17: filename
                "\"FILESIZE\" INTEGER NOT NULL ," + // 18: filesize
                "\"HEIGHT\" INTEGER NOT NULL ," + // 19: height
                "\"HOTFLAG\" INTEGER NOT NULL ," + // 20: hotflag
                "\"ICON\" TEXT," + // 21: icon
                "\"ID\" INTEGER NOT NULL ," + // 22: id
                "\"INFO_MARK\" INTEGER NOT NULL ," + // 23: infoMark
                "\"INTRO\" TEXT," + // 24: intro
                "\"LANG\" TEXT," + // 25: lang
                "\"LIKECOUNT\" INTEGER NOT NULL ," + // 26: likecount
                "\"NEWFLAG\" INTEGER NOT NULL ," + // 27: newflag
                "\"ORDERNO\" INTEGER NOT NULL ," + // 28: orderno
                "\"POINTS\" INTEGER NOT NULL ," + // 29: points
                "\"PREVIEWTYPE\" INTEGER NOT NULL ," + // 30: previewtype
                "\"PREVIEWURL\" TEXT," + // 31: previewurl
                "\"PUBLISHTIME\" INTEGER NOT NULL ," + // 32: publishtime
                "\"RECOMMENDFLAG\" INTEGER NOT NULL ," + // 33: recommendflag
                "\"SCENE\" TEXT," + // 34: scene
                "\"SCENE_ICON\" TEXT," + // 35: sceneIcon
                "\"SCENECODE\" INTEGER NOT NULL ," + // 36: scenecode
                "\"SHOW_IMG\" TEXT," + // 37: showImg
                "\"SUBTYPE\" TEXT," + // 38: subtype
                "\"TCID\" TEXT," + // 39: tcid
                "\"TEMPLATE_EXTEND\" TEXT," + // 40: templateExtend
                "\"TEMPLATE_IMG_LENGTH\" INTEGER NOT NULL ," + // 41: templateImgLength
                "\"TEMPLATE_TEXT_LENGTH\" INTEGER NOT NULL ," + // 42: templateTextLength
                "\"TEMPLATE_CODE\" TEXT," + // 43: templateCode
                "\"TEMPLATE_RULE\" TEXT," + // 44: templateRule
                "\"TITLE\" TEXT," + // 45: title
                "\"TITLE_FROM_TEMPLATE\" TEXT," + // 46: titleFromTemplate
                "\"TTID\" TEXT," + // 47: ttid
                "\"TYPE\" INTEGER NOT NULL ," + // 48: type
                "\"VER\" INTEGER NOT NULL ," + // 49: ver
                "\"WIDTH\" INTEGER NOT NULL ," + // 50: width
                "\"EVENT_FROM_TEMPLATE_INFO\" TEXT," + // 51: eventFromTemplateInfo
                "\"EXTEND_FROM_TEMPLATE_INFO_COUNTRY\" TEXT," + // 52: extendFromTemplateInfoCountry
                "\"CREATOR_ADDRESS\" TEXT," + // 53: creatorAddress
                "\"CREATOR_AVATAR_URL\" TEXT," + // 54: creatorAvatarUrl
                "\"CREATOR_BIRTHDAY\" TEXT," + // 55: creatorBirthday
                "\"CREATOR_COUNTRY\" TEXT," + // 56: creatorCountry
                "\"CREATOR_EXTEND_INFO\" TEXT," + // 57: creatorExtendInfo
                "\"CREATOR_GENDER\" INTEGER NOT NULL ," + // 58: creatorGender
                "\"CREATOR_ID\" TEXT," + // 59: creatorId
                "\"CREATOR_LANGUAGE\" TEXT," + // 60: creatorLanguage
                "\"CREATOR_NAME\" TEXT," + // 61: creatorName
                "\"TRACE_ID\" TEXT);"); // 62: traceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there succeeds with no effect; with
        // false, the DROP statement fails in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_NET_CACHE\"";
        db.execSQL(sql);
    }

    /**
     * Only a null dbId means "no key"; a dbId of 0 or a negative number still counts as a key
     * here.
     */
    @Override
    public boolean hasKey(TemplateNetCache entity) {
        return entity.getDbId() != null;
    }

    /**
     * Returning true marks TemplateNetCache as changeable in place, so update statements and the
     * setter-based readEntity overload apply to it.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Reads only the first column of this table's block, "_id", so the key can be read without
     * building the whole entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a missing key as null rather than turning it into a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity through its constructor, whose 63 arguments must follow the column order
     * exactly. The compiler checks only types, so swapping two String columns such as author (7)
     * and channel (8) would compile and silently exchange their values. The offset lets a joined
     * query put this table's columns after others: with offset 10, dbId comes from cursor column
     * 10 and traceId from column 72.
     */
    @Override
    public TemplateNetCache readEntity(Cursor cursor, int offset) {
        // Nullable TEXT columns go through an isNull check, while NOT NULL numeric columns are
        // read directly because the schema keeps them filled. ttidLong and publishtime use
        // getLong; every other numeric column uses getInt.
        TemplateNetCache entity = new TemplateNetCache(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dbId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // biz
            cursor.getLong(offset + 2), // ttidLong
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appmaxcode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appmincode
            cursor.getInt(offset + 5), // aticId
            cursor.getInt(offset + 6), // audioFlag
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // author
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // channel
            cursor.getInt(offset + 9), // downcount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // downurl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // duration
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // event
            cursor.getInt(offset + 13), // eventchildno
            cursor.getInt(offset + 14), // eventno
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // extraInfo
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // fileformat
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // filename
            cursor.getInt(offset + 18), // filesize
            cursor.getInt(offset + 19), // height
            cursor.getInt(offset + 20), // hotflag
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // icon
            cursor.getInt(offset + 22), // id
            cursor.getInt(offset + 23), // infoMark
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // intro
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // lang
            cursor.getInt(offset + 26), // likecount
            cursor.getInt(offset + 27), // newflag
            cursor.getInt(offset + 28), // orderno
            cursor.getInt(offset + 29), // points
            cursor.getInt(offset + 30), // previewtype
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // previewurl
            cursor.getLong(offset + 32), // publishtime
            cursor.getInt(offset + 33), // recommendflag
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // scene
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // sceneIcon
            cursor.getInt(offset + 36), // scenecode
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // showImg
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // subtype
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // tcid
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // templateExtend
            cursor.getInt(offset + 41), // templateImgLength
            cursor.getInt(offset + 42), // templateTextLength
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // templateCode
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // templateRule
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // title
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // titleFromTemplate
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // ttid
            cursor.getInt(offset + 48), // type
            cursor.getInt(offset + 49), // ver
            cursor.getInt(offset + 50), // width
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // eventFromTemplateInfo
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // extendFromTemplateInfoCountry
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // creatorAddress
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // creatorAvatarUrl
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // creatorBirthday
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // creatorCountry
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // creatorExtendInfo
            cursor.getInt(offset + 58), // creatorGender
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // creatorId
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // creatorLanguage
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // creatorName
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62) // traceId
        );
        // The returned object holds plain Java values, so moving or closing the cursor afterwards
        // does not change it.
        return entity;
    }

    /**
     * Refills an existing object in place through its setters, with the same offsets and null
     * handling as the constructor-based overload. The two overloads must change together, because
     * a field skipped here keeps its old value after a reload.
     */
    @Override
    public void readEntity(Cursor cursor, TemplateNetCache entity, int offset) {
        // dbId is read from the same column readKey uses, so the refilled object's key always
        // matches the row it came from.
        entity.setDbId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBiz(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // ttidLong is declared long, so it is read with getLong; getInt would cut off values
        // outside the int range.
        entity.setTtidLong(cursor.getLong(offset + 2));
        entity.setAppmaxcode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppmincode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAticId(cursor.getInt(offset + 5));
        entity.setAudioFlag(cursor.getInt(offset + 6));
        entity.setAuthor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChannel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDowncount(cursor.getInt(offset + 9));
        entity.setDownurl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDuration(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Each String setter receives null when the column is NULL, never an empty string, so
        // callers can tell "absent" from "blank".
        entity.setEvent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEventchildno(cursor.getInt(offset + 13));
        entity.setEventno(cursor.getInt(offset + 14));
        entity.setExtraInfo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFileformat(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFilename(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFilesize(cursor.getInt(offset + 18));
        entity.setHeight(cursor.getInt(offset + 19));
        entity.setHotflag(cursor.getInt(offset + 20));
        entity.setIcon(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Column "ID" (index 22) is an ordinary integer, separate from the "_id" primary key at
        // index 0; setId does not change the key that hasKey and getKey look at.
        entity.setId(cursor.getInt(offset + 22));
        entity.setInfoMark(cursor.getInt(offset + 23));
        entity.setIntro(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setLang(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLikecount(cursor.getInt(offset + 26));
        entity.setNewflag(cursor.getInt(offset + 27));
        entity.setOrderno(cursor.getInt(offset + 28));
        entity.setPoints(cursor.getInt(offset + 29));
        entity.setPreviewtype(cursor.getInt(offset + 30));
        entity.setPreviewurl(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // publishtime, at index 32, is the second long column and is read with getLong, as
        // ttidLong is.
        entity.setPublishtime(cursor.getLong(offset + 32));
        entity.setRecommendflag(cursor.getInt(offset + 33));
        entity.setScene(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setSceneIcon(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setScenecode(cursor.getInt(offset + 36));
        entity.setShowImg(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setSubtype(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setTcid(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setTemplateExtend(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setTemplateImgLength(cursor.getInt(offset + 41));
        entity.setTemplateTextLength(cursor.getInt(offset + 42));
        entity.setTemplateCode(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setTemplateRule(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setTitle(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setTitleFromTemplate(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setTtid(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setType(cursor.getInt(offset + 48));
        entity.setVer(cursor.getInt(offset + 49));
        entity.setWidth(cursor.getInt(offset + 50));
        entity.setEventFromTemplateInfo(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setExtendFromTemplateInfoCountry(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setCreatorAddress(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setCreatorAvatarUrl(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setCreatorBirthday(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setCreatorCountry(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setCreatorExtendInfo(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        // creatorGender is the only NOT NULL integer among the creator columns, so it is read
        // without an isNull check while the String columns around it may come back null.
        entity.setCreatorGender(cursor.getInt(offset + 58));
        entity.setCreatorId(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setCreatorLanguage(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.setCreatorName(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        // traceId is the last column, index 62, so the cursor must provide at least offset + 63
        // columns for these reads to stay in range.
        entity.setTraceId(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
    }

    /**
     * Called after an insert with the row id SQLite assigned. Writing it into dbId gives a key to
     * an entity that was inserted with a null one: inserting into an empty table with dbId null
     * usually yields row id 1, so dbId becomes 1 and hasKey turns true.
     */
    @Override
    public final Long updateKeyAfterInsert(TemplateNetCache entity, long rowId) {
        entity.setDbId(rowId);
        // Returns the same id as a Long so the caller can use it as the key without reading the
        // entity again.
        return rowId;
    }

    /**
     * A null entity yields null instead of throwing. For a non-null entity the result is dbId as
     * it stands, which is null before the first insert.
     */
    @Override
    public Long getKey(TemplateNetCache entity) {
        if(entity != null) {
            return entity.getDbId();
        } else {
            return null;
        }
    }

    /**
     * Fills parameter k + 1 for column k, because SQL parameters count from 1; for example title,
     * column 45, goes to parameter 46. This overload works on greenDAO's DatabaseStatement. The
     * SQLiteStatement overload below must bind the same values at the same positions.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, TemplateNetCache entity) {
        // Statements are reused from one entity to the next, so clearing first is needed: any
        // parameter skipped below for a null value must read as NULL, not as the previous entity's
        // value.
        stmt.clearBindings();
 
        // When dbId is null, parameter 1 stays NULL and SQLite assigns a new row id to the INTEGER
        // PRIMARY KEY column; a non-null dbId stores exactly that id.
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
 
        String biz = entity.getBiz();
        if (biz != null) {
            stmt.bindString(2, biz);
        }
        // Primitive fields are bound with no null check, which keeps the NOT NULL columns filled;
        // a value of 0 is stored as 0, not as NULL.
        stmt.bindLong(3, entity.getTtidLong());
 
        String appmaxcode = entity.getAppmaxcode();
        if (appmaxcode != null) {
            stmt.bindString(4, appmaxcode);
        }
 
        String appmincode = entity.getAppmincode();
        if (appmincode != null) {
            stmt.bindString(5, appmincode);
        }
        stmt.bindLong(6, entity.getAticId());
        stmt.bindLong(7, entity.getAudioFlag());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(8, author);
        }
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(9, channel);
        }
        stmt.bindLong(10, entity.getDowncount());
 
        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(11, downurl);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(12, duration);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(13, event);
        }
        stmt.bindLong(14, entity.getEventchildno());
        stmt.bindLong(15, entity.getEventno());
 
        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(16, extraInfo);
        }
 
        String fileformat = entity.getFileformat();
        if (fileformat != null) {
            stmt.bindString(17, fileformat);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(18, filename);
        }
        stmt.bindLong(19, entity.getFilesize());
        stmt.bindLong(20, entity.getHeight());
        stmt.bindLong(21, entity.getHotflag());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(22, icon);
        }
        // id (column 22) goes to parameter 23 as an ordinary value and plays no part in the row
        // key, which is parameter 1.
        stmt.bindLong(23, entity.getId());
        stmt.bindLong(24, entity.getInfoMark());
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(25, intro);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(26, lang);
        }
        stmt.bindLong(27, entity.getLikecount());
        stmt.bindLong(28, entity.getNewflag());
        stmt.bindLong(29, entity.getOrderno());
        stmt.bindLong(30, entity.getPoints());
        stmt.bindLong(31, entity.getPreviewtype());
 
        String previewurl = entity.getPreviewurl();
        if (previewurl != null) {
            stmt.bindString(32, previewurl);
        }
        // publishtime is passed whole to bindLong at parameter 33, so no int narrowing happens on
        // the write side.
        stmt.bindLong(33, entity.getPublishtime());
        stmt.bindLong(34, entity.getRecommendflag());
 
        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(35, scene);
        }
 
        String sceneIcon = entity.getSceneIcon();
        if (sceneIcon != null) {
            stmt.bindString(36, sceneIcon);
        }
        stmt.bindLong(37, entity.getScenecode());
 
        String showImg = entity.getShowImg();
        if (showImg != null) {
            stmt.bindString(38, showImg);
        }
 
        String subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindString(39, subtype);
        }
 
        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(40, tcid);
        }
 
        String templateExtend = entity.getTemplateExtend();
        if (templateExtend != null) {
            stmt.bindString(41, templateExtend);
        }
        // templateImgLength and templateTextLength, columns 41 and 42, go to parameters 42 and 43;
        // every column in this method keeps the same shift of one.
        stmt.bindLong(42, entity.getTemplateImgLength());
        stmt.bindLong(43, entity.getTemplateTextLength());
 
        String templateCode = entity.getTemplateCode();
        if (templateCode != null) {
            stmt.bindString(44, templateCode);
        }
 
        String templateRule = entity.getTemplateRule();
        if (templateRule != null) {
            stmt.bindString(45, templateRule);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(46, title);
        }
 
        String titleFromTemplate = entity.getTitleFromTemplate();
        if (titleFromTemplate != null) {
            stmt.bindString(47, titleFromTemplate);
        }
 
        String ttid = entity.getTtid();
        if (ttid != null) {
            stmt.bindString(48, ttid);
        }
        stmt.bindLong(49, entity.getType());
        stmt.bindLong(50, entity.getVer());
        stmt.bindLong(51, entity.getWidth());
 
        String eventFromTemplateInfo = entity.getEventFromTemplateInfo();
        if (eventFromTemplateInfo != null) {
            stmt.bindString(52, eventFromTemplateInfo);
        }
 
        String extendFromTemplateInfoCountry = entity.getExtendFromTemplateInfoCountry();
        if (extendFromTemplateInfoCountry != null) {
            stmt.bindString(53, extendFromTemplateInfoCountry);
        }
 
        String creatorAddress = entity.getCreatorAddress();
        if (creatorAddress != null) {
            stmt.bindString(54, creatorAddress);
        }
 
        String creatorAvatarUrl = entity.getCreatorAvatarUrl();
        if (creatorAvatarUrl != null) {
            stmt.bindString(55, creatorAvatarUrl);
        }
 
        String creatorBirthday = entity.getCreatorBirthday();
        if (creatorBirthday != null) {
            stmt.bindString(56, creatorBirthday);
        }
 
        String creatorCountry = entity.getCreatorCountry();
        if (creatorCountry != null) {
            stmt.bindString(57, creatorCountry);
        }
 
        String creatorExtendInfo = entity.getCreatorExtendInfo();
        if (creatorExtendInfo != null) {
            stmt.bindString(58, creatorExtendInfo);
        }
        stmt.bindLong(59, entity.getCreatorGender());
 
        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(60, creatorId);
        }
 
        String creatorLanguage = entity.getCreatorLanguage();
        if (creatorLanguage != null) {
            stmt.bindString(61, creatorLanguage);
        }
 
        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(62, creatorName);
        }
 
        String traceId = entity.getTraceId();
        if (traceId != null) {
            // traceId fills parameter 63, the last one, matching column 62, the last column of the
            // table.
            stmt.bindString(63, traceId);
        }
    }

    /**
     * Binds the same values as the overload above, but on a raw Android SQLiteStatement. Which
     * overload runs depends on the statement type the caller holds, so a change made to only one
     * of them would store different data depending on the path taken.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, TemplateNetCache entity) {
        // Without this clear, a null String on this path would leave the earlier entity's text in
        // its parameter, just as on the DatabaseStatement path.
        stmt.clearBindings();
 
        // A null dbId leaves parameter 1 as NULL after the clear, so the insert gets its row id
        // from SQLite.
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(1, dbId);
        }
 
        String biz = entity.getBiz();
        if (biz != null) {
            stmt.bindString(2, biz);
        }
        stmt.bindLong(3, entity.getTtidLong());
 
        String appmaxcode = entity.getAppmaxcode();
        if (appmaxcode != null) {
            stmt.bindString(4, appmaxcode);
        }
 
        String appmincode = entity.getAppmincode();
        if (appmincode != null) {
            stmt.bindString(5, appmincode);
        }
        stmt.bindLong(6, entity.getAticId());
        stmt.bindLong(7, entity.getAudioFlag());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(8, author);
        }
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(9, channel);
        }
        stmt.bindLong(10, entity.getDowncount());
 
        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(11, downurl);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(12, duration);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(13, event);
        }
        stmt.bindLong(14, entity.getEventchildno());
        stmt.bindLong(15, entity.getEventno());
 
        String extraInfo = entity.getExtraInfo();
        if (extraInfo != null) {
            stmt.bindString(16, extraInfo);
        }
 
        String fileformat = entity.getFileformat();
        if (fileformat != null) {
            stmt.bindString(17, fileformat);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(18, filename);
        }
        stmt.bindLong(19, entity.getFilesize());
        stmt.bindLong(20, entity.getHeight());
        stmt.bindLong(21, entity.getHotflag());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(22, icon);
        }
        // getId returns the int field for column "ID", which goes to parameter 23 and not to the
        // key parameter 1.
        stmt.bindLong(23, entity.getId());
        stmt.bindLong(24, entity.getInfoMark());
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(25, intro);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(26, lang);
        }
        stmt.bindLong(27, entity.getLikecount());
        stmt.bindLong(28, entity.getNewflag());
        stmt.bindLong(29, entity.getOrderno());
        stmt.bindLong(30, entity.getPoints());
        stmt.bindLong(31, entity.getPreviewtype());
 
        String previewurl = entity.getPreviewurl();
        if (previewurl != null) {
            stmt.bindString(32, previewurl);
        }
        stmt.bindLong(33, entity.getPublishtime());
        stmt.bindLong(34, entity.getRecommendflag());
 
        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(35, scene);
        }
 
        String sceneIcon = entity.getSceneIcon();
        if (sceneIcon != null) {
            stmt.bindString(36, sceneIcon);
        }
        stmt.bindLong(37, entity.getScenecode());
 
        String showImg = entity.getShowImg();
        if (showImg != null) {
            stmt.bindString(38, showImg);
        }
 
        String subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindString(39, subtype);
        }
 
        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(40, tcid);
        }
 
        String templateExtend = entity.getTemplateExtend();
        if (templateExtend != null) {
            stmt.bindString(41, templateExtend);
        }
        // Same mapping as the other overload: column 41 goes to parameter 42 and column 42 to
        // parameter 43.
        stmt.bindLong(42, entity.getTemplateImgLength());
        stmt.bindLong(43, entity.getTemplateTextLength());
 
        String templateCode = entity.getTemplateCode();
        if (templateCode != null) {
            stmt.bindString(44, templateCode);
        }
 
        String templateRule = entity.getTemplateRule();
        if (templateRule != null) {
            stmt.bindString(45, templateRule);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(46, title);
        }
 
        String titleFromTemplate = entity.getTitleFromTemplate();
        if (titleFromTemplate != null) {
            stmt.bindString(47, titleFromTemplate);
        }
 
        String ttid = entity.getTtid();
        if (ttid != null) {
            stmt.bindString(48, ttid);
        }
        stmt.bindLong(49, entity.getType());
        stmt.bindLong(50, entity.getVer());
        // width, column 50, fills parameter 51 and is the last of the numeric columns before the
        // long run of creator and template Strings.
        stmt.bindLong(51, entity.getWidth());
 
        String eventFromTemplateInfo = entity.getEventFromTemplateInfo();
        if (eventFromTemplateInfo != null) {
            stmt.bindString(52, eventFromTemplateInfo);
        }
 
        String extendFromTemplateInfoCountry = entity.getExtendFromTemplateInfoCountry();
        if (extendFromTemplateInfoCountry != null) {
            stmt.bindString(53, extendFromTemplateInfoCountry);
        }
 
        String creatorAddress = entity.getCreatorAddress();
        if (creatorAddress != null) {
            stmt.bindString(54, creatorAddress);
        }
 
        String creatorAvatarUrl = entity.getCreatorAvatarUrl();
        if (creatorAvatarUrl != null) {
            stmt.bindString(55, creatorAvatarUrl);
        }
 
        String creatorBirthday = entity.getCreatorBirthday();
        if (creatorBirthday != null) {
            stmt.bindString(56, creatorBirthday);
        }
 
        String creatorCountry = entity.getCreatorCountry();
        if (creatorCountry != null) {
            stmt.bindString(57, creatorCountry);
        }
 
        String creatorExtendInfo = entity.getCreatorExtendInfo();
        if (creatorExtendInfo != null) {
            stmt.bindString(58, creatorExtendInfo);
        }
        // creatorGender is bound even when it is zero, since its column is NOT NULL and a skipped
        // bind would leave NULL there.
        stmt.bindLong(59, entity.getCreatorGender());
 
        String creatorId = entity.getCreatorId();
        if (creatorId != null) {
            stmt.bindString(60, creatorId);
        }
 
        String creatorLanguage = entity.getCreatorLanguage();
        if (creatorLanguage != null) {
            stmt.bindString(61, creatorLanguage);
        }
 
        String creatorName = entity.getCreatorName();
        if (creatorName != null) {
            stmt.bindString(62, creatorName);
        }
 
        String traceId = entity.getTraceId();
        if (traceId != null) {
            // The final bind, parameter 63, must stay in step with the last column in createTable
            // and the last reads in readEntity.
            stmt.bindString(63, traceId);
        }
    }

    /**
     * Holds one Property per column for building queries. The arguments are the ordinal (which
     * must equal the column index in createTable and the cursor offset in readEntity), the Java
     * type, the field name, the primary-key flag and the column name.
     */
    public static class Properties {
        /**
         * dbId is the only Property whose primary-key flag is true, and its column is "_id" rather
         * than a name derived from the field.
         */
        public final static Property dbId= new Property(0, Long.class, "dbId", true, "_id");
        public final static Property biz= new Property(1, String.class, "biz", false, "BIZ");
        /**
         * Primitive types such as long.class mark the NOT NULL columns, while the boxed Long.class
         * on dbId is what lets the key stay null until insert.
         */
        public final static Property ttidLong= new Property(2, long.class, "ttidLong", false, "TTID_LONG");
        public final static Property appmaxcode= new Property(3, String.class, "appmaxcode", false, "APPMAXCODE");
        public final static Property appmincode= new Property(4, String.class, "appmincode", false, "APPMINCODE");
        public final static Property aticId= new Property(5, int.class, "aticId", false, "ATIC_ID");
        public final static Property audioFlag= new Property(6, int.class, "audioFlag", false, "AUDIO_FLAG");
        public final static Property author= new Property(7, String.class, "author", false, "AUTHOR");
        public final static Property channel= new Property(8, String.class, "channel", false, "CHANNEL");
        public final static Property downcount= new Property(9, int.class, "downcount", false, "DOWNCOUNT");
        public final static Property downurl= new Property(10, String.class, "downurl", false, "DOWNURL");
        public final static Property duration= new Property(11, String.class, "duration", false, "DURATION");
        public final static Property event= new Property(12, String.class, "event", false, "EVENT");
        public final static Property eventchildno= new Property(13, int.class, "eventchildno", false, "EVENTCHILDNO");
        public final static Property eventno= new Property(14, int.class, "eventno", false, "EVENTNO");
        public final static Property extraInfo= new Property(15, String.class, "extraInfo", false, "EXTRA_INFO");
        public final static Property fileformat= new Property(16, String.class, "fileformat", false, "FILEFORMAT");
        public final static Property filename= new Property(17, String.class, "filename", false, "FILENAME");
        public final static Property filesize= new Property(18, int.class, "filesize", false, "FILESIZE");
        public final static Property height= new Property(19, int.class, "height", false, "HEIGHT");
        public final static Property hotflag= new Property(20, int.class, "hotflag", false, "HOTFLAG");
        public final static Property icon= new Property(21, String.class, "icon", false, "ICON");
        /**
         * id maps the plain "ID" column with the primary-key flag false, so queries on it filter
         * that column and not the row key.
         */
        public final static Property id= new Property(22, int.class, "id", false, "ID");
        public final static Property infoMark= new Property(23, int.class, "infoMark", false, "INFO_MARK");
        public final static Property intro= new Property(24, String.class, "intro", false, "INTRO");
        public final static Property lang= new Property(25, String.class, "lang", false, "LANG");
        public final static Property likecount= new Property(26, int.class, "likecount", false, "LIKECOUNT");
        public final static Property newflag= new Property(27, int.class, "newflag", false, "NEWFLAG");
        public final static Property orderno= new Property(28, int.class, "orderno", false, "ORDERNO");
        public final static Property points= new Property(29, int.class, "points", false, "POINTS");
        public final static Property previewtype= new Property(30, int.class, "previewtype", false, "PREVIEWTYPE");
        public final static Property previewurl= new Property(31, String.class, "previewurl", false, "PREVIEWURL");
        /**
         * publishtime is long.class like ttidLong, matching the getLong reads and bindLong writes
         * used for it above.
         */
        public final static Property publishtime= new Property(32, long.class, "publishtime", false, "PUBLISHTIME");
        public final static Property recommendflag= new Property(33, int.class, "recommendflag", false, "RECOMMENDFLAG");
        public final static Property scene= new Property(34, String.class, "scene", false, "SCENE");
        public final static Property sceneIcon= new Property(35, String.class, "sceneIcon", false, "SCENE_ICON");
        public final static Property scenecode= new Property(36, int.class, "scenecode", false, "SCENECODE");
        public final static Property showImg= new Property(37, String.class, "showImg", false, "SHOW_IMG");
        public final static Property subtype= new Property(38, String.class, "subtype", false, "SUBTYPE");
        public final static Property tcid= new Property(39, String.class, "tcid", false, "TCID");
        public final static Property templateExtend= new Property(40, String.class, "templateExtend", false, "TEMPLATE_EXTEND");
        public final static Property templateImgLength= new Property(41, int.class, "templateImgLength", false, "TEMPLATE_IMG_LENGTH");
        public final static Property templateTextLength= new Property(42, int.class, "templateTextLength", false, "TEMPLATE_TEXT_LENGTH");
        public final static Property templateCode= new Property(43, String.class, "templateCode", false, "TEMPLATE_CODE");
        public final static Property templateRule= new Property(44, String.class, "templateRule", false, "TEMPLATE_RULE");
        public final static Property title= new Property(45, String.class, "title", false, "TITLE");
        public final static Property titleFromTemplate= new Property(46, String.class, "titleFromTemplate", false, "TITLE_FROM_TEMPLATE");
        public final static Property ttid= new Property(47, String.class, "ttid", false, "TTID");
        public final static Property type= new Property(48, int.class, "type", false, "TYPE");
        public final static Property ver= new Property(49, int.class, "ver", false, "VER");
        public final static Property width= new Property(50, int.class, "width", false, "WIDTH");
        public final static Property eventFromTemplateInfo= new Property(51, String.class, "eventFromTemplateInfo", false, "EVENT_FROM_TEMPLATE_INFO");
        public final static Property extendFromTemplateInfoCountry= new Property(52, String.class, "extendFromTemplateInfoCountry", false, "EXTEND_FROM_TEMPLATE_INFO_COUNTRY");
        public final static Property creatorAddress= new Property(53, String.class, "creatorAddress", false, "CREATOR_ADDRESS");
        public final static Property creatorAvatarUrl= new Property(54, String.class, "creatorAvatarUrl", false, "CREATOR_AVATAR_URL");
        public final static Property creatorBirthday= new Property(55, String.class, "creatorBirthday", false, "CREATOR_BIRTHDAY");
        public final static Property creatorCountry= new Property(56, String.class, "creatorCountry", false, "CREATOR_COUNTRY");
        public final static Property creatorExtendInfo= new Property(57, String.class, "creatorExtendInfo", false, "CREATOR_EXTEND_INFO");
        public final static Property creatorGender= new Property(58, int.class, "creatorGender", false, "CREATOR_GENDER");
        public final static Property creatorId= new Property(59, String.class, "creatorId", false, "CREATOR_ID");
        public final static Property creatorLanguage= new Property(60, String.class, "creatorLanguage", false, "CREATOR_LANGUAGE");
        public final static Property creatorName= new Property(61, String.class, "creatorName", false, "CREATOR_NAME");
        /**
         * traceId has ordinal 62, the last one. A new column would take ordinal 63 and needs
         * matching changes in createTable, both readEntity overloads, both bindValues overloads
         * and the entity constructor.
         */
        public final static Property traceId= new Property(62, String.class, "traceId", false, "TRACE_ID");
    }

}
