/*
 * UnKnow holds ordinal zero; appending new constants keeps stored ordinals valid.
 */
package com.lorlavia.mobile.tools.service;

/**
 * Where a material was picked; parcels store the ordinal, so keep the order.
 */
public enum MaterialStep {
    UnKnow, GalleryEdit, CaptureEdit, LyricEdit, SearchPage
}
