package com.dordeno.dorritro.model;

import java.io.Serializable;

/**
 * One entry of an operations model config (a banner or a tool): its image, title and the todo it
 * opens.
 */
public class ModelConfig implements Serializable {
    private String image;
    private String title;
    private String todocode;
    private String todocontent;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getTodocode() {
        return todocode;
    }

    public String getTodocontent() {
        return todocontent;
    }
}
