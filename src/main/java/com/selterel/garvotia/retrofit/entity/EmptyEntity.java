package com.selterel.garvotia.retrofit.entity;

/**
 * Payload of a response that carries no data.
 */
public class EmptyEntity {
}
