/*
 * Process-wide registry that maps an int id to a class. Puts are synchronized, and a repeated id
 * replaces the class stored earlier.
 */
package com.weltetia.jdpush_new.util;

import android.util.SparseArray;

/**
 * 业务监听器登记：映射id对应的监听类
 */
public class BusinessBridge {
    private static BusinessBridge bridge;
    private SparseArray<Class<?>> mListeners = new SparseArray<>();

    public static synchronized BusinessBridge getInstance() {
        if (bridge == null) {
            bridge = new BusinessBridge();
        }
        return bridge;
    }

    public synchronized void reflectionTransfer(int mappingId, Class<?> clzss) {
        mListeners.put(mappingId, clzss);
    }
}
