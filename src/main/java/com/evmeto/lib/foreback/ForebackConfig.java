/*
 * Holds fixed settings for foreground and background dispatch, built only through
 * ForebackConfigBuilder. It carries an optional filter that decides whether start and stop events
 * are delivered, and an optional logger for timing output.
 */
package com.evmeto.lib.foreback;

/**
 * description : 配置规则
 */

public class ForebackConfig {

    private ForebackFilter filter;
    private ForebackLogger logger;



    public ForebackLogger getLogger() {
        return logger;
    }

    public boolean shouldNotifyStop() {
        // With no filter, every stop is delivered; otherwise the filter decides each time.
        return filter == null || filter.allowStop();
    }

    public boolean shouldNotifyStart() {
        return filter == null || filter.allowStart();
    }


    private ForebackConfig(ForebackConfigBuilder config) {
        this.filter = config.filter;
        this.logger = config.logger;
    }

    public static final class ForebackConfigBuilder {
        private ForebackLogger logger;
        private ForebackFilter filter;

        /**
         * Fields left unset stay null. A null filter means no filtering, and a null logger makes
         * the tracker print to standard output.
         */
        public ForebackConfig build() {
            return new ForebackConfig(this);
        }

        public ForebackConfigBuilder setFilter(ForebackFilter filter) {
            this.filter = filter;
            return this;
        }

        public ForebackConfigBuilder setLogger(ForebackLogger logger) {
            this.logger = logger;
            return this;
        }
    }
}
