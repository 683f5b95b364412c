package com.dordeno.dorritro.eventbus;

/**
 * Posted after the user picks another app language, so lists reload in it.
 */
public class LanguageChangeEvent {
}
