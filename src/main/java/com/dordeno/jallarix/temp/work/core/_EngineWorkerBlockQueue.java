package com.dordeno.jallarix.temp.work.core;

import java.util.concurrent.LinkedBlockingQueue;

/** The engine work executor's queue: works wait in the order they were submitted. */
public class _EngineWorkerBlockQueue extends LinkedBlockingQueue<Runnable> {
}
