package com.dordeno.dorritro.entity;

/**
 * A template creator's public profile.
 */
public class UCreator {

    public String nickname;
    public String avatarUrl;
    public int gender;
    public ExtendInfo extendInfo;

    public static class ExtendInfo {
        public String selfIntro;
        public Platform platform;
    }

    /** The creator's social account; platformType 31 Instagram, 28 Facebook, 26 YouTube. */
    public static class Platform {
        public int platformType;
        public String platformId;
        public String platformName;
    }
}
