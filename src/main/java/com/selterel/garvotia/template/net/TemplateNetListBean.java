/*
 * Turns a template list response into TemplateNetBean rows through the static from, which copies
 * each entry field by field under the cache table's column names. getRows hands out the live list,
 * not a copy, so changes a caller makes show up in the bean.
 */
package com.selterel.garvotia.template.net;

import android.text.TextUtils;

import com.dordeno.mobile.platform.template.api.model.TemplateInfoListV3Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The flat template list of one template class, as rows ready for the net cache table.
 */
public class TemplateNetListBean implements Serializable {

    /**
     * Starts empty and is never reassigned, so callers can iterate it without a null check.
     */
    private List<TemplateNetBean> rows = new ArrayList<>();

    public List<TemplateNetBean> getRows() {
        return rows;
    }

    /**
     * Maps a getTemplateInfoListV3 answer into rows, in the server's order; the template-level
     * title, icon and intro win over the plain ones when present. A null answer gives no rows.
     */
    public static TemplateNetListBean from(TemplateInfoListV3Response response) {
        TemplateNetListBean bean = new TemplateNetListBean();
        // A response whose dataList is null is treated like a null response.
        if (response == null || response.dataList == null) {
            return bean;
        }
        for (TemplateInfoListV3Response.Data d : response.dataList) {
            TemplateNetBean row = new TemplateNetBean();
            // Cast down into the int id column, so only ids that fit in an int come through
            // unchanged.
            row.id = (int) d.templateId;
            row.ttid = d.templateCode;
            // isEmpty treats null and "" alike. For example, titleFromTemplate "" with title
            // "Summer" gives "Summer"; when both values are empty, the plain value is kept, which
            // may be null.
            row.title = TextUtils.isEmpty(d.titleFromTemplate) ? d.title : d.titleFromTemplate;
            row.icon = TextUtils.isEmpty(d.iconFromTemplate) ? d.icon : d.iconFromTemplate;
            row.intro = TextUtils.isEmpty(d.introFromTemplate) ? d.intro : d.introFromTemplate;
            row.downurl = d.downUrl;
            row.previewurl = d.previewurl;
            row.previewtype = d.previewtype;
            row.showImg = d.showImg;
            row.duration = d.duration;
            row.author = d.author;
            row.extraInfo = d.extraInfo;
            row.fileformat = d.fileformat;
            row.filename = d.filename;
            row.filesize = d.filesize;
            row.width = d.width;
            row.height = d.height;
            row.audioFlag = d.audioFlag;
            row.templateExtend = d.templateExtend;
            row.templateImgLength = d.templateImgLength;
            row.templateTextLength = d.templateTextLength;
            row.likecount = d.likecount;
            row.downcount = d.downcount;
            row.points = d.points;
            row.newflag = d.newFlag;
            row.hotflag = d.hotFlag;
            row.recommendflag = d.recommendFlag;
            row.appmincode = d.appmincode;
            row.appmaxcode = d.appmaxcode;
            row.channel = d.channel;
            row.tcid = d.tcid;
            // The server's subTcid is stored under the column name subtype.
            row.subtype = d.subTcid;
            row.scenecode = d.sceneCode;
            row.lang = d.lang;
            row.event = d.event;
            row.eventFromTemplateInfo = d.eventFromTemplateInfo;
            row.publishtime = d.publishTime;
            row.orderno = d.orderNo;
            // The server's version maps to the ver column.
            row.ver = d.version;
            row.type = d.type;
            row.creatorAddress = d.creatorAddress;
            row.creatorAvatarUrl = d.creatorAvatarUrl;
            row.creatorBirthday = d.creatorBirthday;
            row.creatorCountry = d.creatorCountry;
            row.creatorExtendInfo = d.creatorExtendInfo;
            row.creatorGender = d.creatorGender;
            row.creatorId = d.creatorId;
            row.creatorLanguage = d.creatorLanguage;
            row.creatorName = d.creatorName;
            // Rows are appended in dataList order; duplicates are kept, because nothing here
            // compares ids.
            bean.rows.add(row);
        }
        return bean;
    }
}
