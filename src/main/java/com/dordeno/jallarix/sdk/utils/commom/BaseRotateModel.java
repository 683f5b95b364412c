package com.dordeno.jallarix.sdk.utils.commom;

/**
 * Base of the rotation records a project keeps in its extra info (stored and read back as JSON by
 * ProjectExtraUtils); the records carry their own fields.
 */
public class BaseRotateModel {
}
