package com.cyrivia.phonefinder.ads

/**
 * Style for a TemplateView; the app uses the template layouts' own look, so it carries nothing
 * beyond the default.
 */
class NativeTemplateStyle private constructor() {

    /**
     * Builds an empty style; the template layouts give the look.
     */
    class Builder {
        fun build(): NativeTemplateStyle = NativeTemplateStyle()
    }
}
