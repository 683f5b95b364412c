/*
 * Gson model of a mast template's rule plus a tolerant parse. Null, empty or unparsable text
 * yields null rather than an exception.
 */
package com.module.cloud.build.export.rule;

import com.google.gson.Gson;

/**
 * The export rule of a mast template (VidTemplate's template rule, JSON).
 */
public class TemplateRule {
    /**
     * Stays null when the JSON has no ruleConfig object.
     */
    public RuleConfig ruleConfig;

    public static class RuleConfig {
        /** How many clip slots the template fills. */
        public int clipCount;
        /** Length of the made video in milliseconds. */
        public long duration;
    }

    /** The parsed rule, or null for empty or malformed text. */
    public static TemplateRule parse(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            // Fields missing from the JSON keep their defaults, so clipCount and duration read 0.
            // Gson reports malformed input as a RuntimeException, which the catch below turns into
            // null.
            return new Gson().fromJson(json, TemplateRule.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
