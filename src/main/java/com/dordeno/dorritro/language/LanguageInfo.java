/*
 * Serializable pair of a language tag string and its description text, filled in by the
 * constructor.
 */
package com.dordeno.dorritro.language;

import java.io.Serializable;

public class LanguageInfo implements Serializable {
    public String strLanTag;
    public String strLanDesc;
    public LanguageInfo(String lanTag , String lanDesc){
        strLanTag = lanTag;
        strLanDesc = lanDesc;
    }
}
