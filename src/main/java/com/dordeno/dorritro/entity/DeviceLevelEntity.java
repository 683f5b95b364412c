package com.dordeno.dorritro.entity;

/**
 * The device tiers the server gives for beauty and face deformation effects.
 */
public class DeviceLevelEntity {

    private String beautyLevel;
    private int deformationLevel;

    /** Used while the server gave no tiers: the basic beauty tier ("C") and no deformation. */
    public static DeviceLevelEntity getDefault() {
        DeviceLevelEntity entity = new DeviceLevelEntity();
        entity.beautyLevel = "C";
        entity.deformationLevel = 0;
        return entity;
    }

    public String getBeautyLevel() {
        return beautyLevel;
    }

    public int getDeformationLevel() {
        return deformationLevel;
    }
}
