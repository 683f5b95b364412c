package com.dordeno.mobile.platform.support.api.model.brand;

import java.io.Serializable;

/**
 * A first-level brand category.
 */
public class PrimaryCategory implements Serializable {
}
