package com.sytatec.costorecetas

/**
 * Implementación vacía de AdCloseListener
 */
class NoOpAdCloseListener : com.sytatec.costorecetas.MyApplication.AdCloseListener {
    /**
     * Ignores the close event, for callers that need a non-null AdCloseListener.
     */
    override fun onAdClosed() {
        // No hacer nada
    }
}
