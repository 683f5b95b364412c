/*
 * Carries extra template details read by Gson: fileID, subTemplateID and fileName bind to the JSON
 * keys named in their annotations, while filePath has no @SerializedName and so binds by its own
 * field name.
 */
package com.dordeno.mobile.component.template.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class XytExtraInfo {

    @SerializedName(value = "fileID")
    public int    fileID;
    @SerializedName(value = "subTemplateID")
    public int    subTemplateID;
    @SerializedName(value = "fileName")
    public String fileName;

    public String filePath;
}
