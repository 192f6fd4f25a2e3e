package com.vc.notification.data

/**
 * Constants of prefixes for various push token types
 */
internal object TokenPrefixes {

    /**
     * Prefixed constants of the first tokens for previous versions of the Google token
     */
    object Previous {

        /**
         * The first token for previous versions of the Google token
         */
        const val GOOGLE_V1 = "#android2:3:"

        /**
         * The second token for previous versions of the Google token
         */
        const val GOOGLE_V2 = "#android2:4:"

        /**
         * The first token for previous versions of the Huawei token
         */
        const val HUAWEI_V1 = "#huawei:"

        /**
         * The second token for previous versions of the Huawei token
         */
        const val HUAWEI_V2 = "#huawei:1:"

        /**
         * The first token for previous versions of the RuStore token
         */
        const val RU_STORE_V1 = "#rustore:1:"
    }

    /**
     * The token for the current version of the Aurora token
     */
    const val AURORA = "#auroraa:1:"

    /**
     * The token for the current version of the Google token
     */
    const val GOOGLE = "#android2:5:"

    /**
     * The token for the current version of the alternative Google token
     */
    const val GOOGLE_SM = "#androidsm:1:"

    /**
     * The token for the current version of the Huawei token
     */
    const val HUAWEI = "#huawei:2:"

    /**
     * The token for the current version of the RuStore token
     */
    const val RU_STORE = "#rustore:2:"
}
