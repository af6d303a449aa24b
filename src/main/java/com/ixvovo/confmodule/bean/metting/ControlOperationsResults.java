package com.ixvovo.confmodule.bean.metting;

/**
 * Results of conference-control requests that the screens need more than a code for.
 */
public class ControlOperationsResults {

    /**
     * Result of requesting or releasing the chairman right: the code (0 = success) and the
     * attendee it concerns.
     */
    public static class ChairmanResult {
        private final int result;
        private final String name;

        public ChairmanResult(int result, String name) {
            this.result = result;
            this.name = name;
        }

        public int getResult() {
            return result;
        }

        public String getName() {
            return name;
        }
    }
}
