package com.dordeno.jallarix.temp.work.core;

/** The engine work queue's kinds of work: a new edit, its undo, or its redo. */
public class EngineWorkerImpl {
    public enum EngineWorkType {
        normal, undo, redo
    }
}
