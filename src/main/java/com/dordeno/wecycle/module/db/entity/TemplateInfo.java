/*
 * Holds only a nullable Long id; the nested converter implements greenDAO's PropertyConverter with
 * a fresh Gson object on every call.
 */
package com.dordeno.wecycle.module.db.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Row of the TEMPLATE_INFO table (TemplateInfoDao).
 */
public class TemplateInfo {

    private Long id;

    public TemplateInfo(Long id) {
        this.id = id;
    }

    public TemplateInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Stores a list of save paths as one JSON text column; null maps to null both ways.
     */
    public static class SavePathConverter implements PropertyConverter<List<String>, String> {
        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            // The TypeToken keeps the element type List<String>, which erasure would otherwise
            // drop; text ["a","b"] becomes a two-element list, and malformed text makes Gson throw
            // JsonSyntaxException.
            return new Gson().fromJson(databaseValue, new TypeToken<List<String>>() { }.getType());
        }

        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            // An empty list is written as "[]", not null, so reading it back yields an empty list
            // rather than null.
            return new Gson().toJson(entityProperty);
        }
    }
}
