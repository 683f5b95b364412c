/*
 * Shared integer codes for task states, pipeline steps and errors, plus one prebuilt exception for
 * use before initialization. Errors fall into numeric bands: 1xx generic and init, 2xx config and
 * input, 3xx engine state, 4xx I/O, 5xx resources and codecs, 6xx cancel and timeout.
 */
package app.compose;

import com.dordeno.mobile.component.localcompose.ComposeException;

public interface ComposeErrorCodes {
    int IDLE = 0;
    int RUNNING = 1;
    int FINISHED = 2;

    int STEP_PREPARE = 21;
    int STEP_COMPOSE = 22;
    int STEP_EXPORT = 50;
    int STEP_EXPORT_DONE = 51;

    int ERROR_GENERIC = 101;
    int ERROR_INIT = 150;
    int ERROR_CONFIG = 201;
    int ERROR_INPUT = 202;
    int ERROR_NOT_INITIALIZED = 301;
    int ERROR_STATE = 302;
    int ERROR_ENGINE = 303;
    int ERROR_STORYBOARD = 304;
    int ERROR_EXPORT = 305;
    int ERROR_IO = 401;
    int ERROR_RESOURCE = 501;
    int ERROR_CODEC = 502;
    int ERROR_DISK = 503;
    int ERROR_MATERIAL = 521;
    int ERROR_MATERIAL_MISSING = 522;
    int ERROR_CANCELLED = 601;
    int ERROR_TIMEOUT = 602;

    /**
     * This is one instance, created when the interface is initialized, so every throw reuses the
     * same object and the same stack trace.
     */
    ComposeException NOT_INITIALIZED_ERROR = new ComposeException(ERROR_NOT_INITIALIZED, "sorry, compose module should init first!");
}
