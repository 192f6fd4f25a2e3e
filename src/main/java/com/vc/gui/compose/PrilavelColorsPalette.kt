/*
 * Holds every color the Compose UI draws with, as read-only properties fixed when the palette is
 * built. For most entries the constructor picks one of two sources: when isCustom is false it
 * calls a getter and wraps the result in Color, and when it is true it uses the ARGB literal
 * written here. From the icon color on, that literal also depends on isDark, while the record and
 * tv entries at the end are constants. Each property is a val with an initializer, so each getter
 * runs once, in declaration order, during construction, and showing other values takes a new
 * instance.
 */
package com.vc.gui.compose

import androidx.compose.ui.graphics.Color
import com.vc.gui.logic.ThemeChangeListener

/**
 * isCustom chooses the literals over the getters; isDark is read only on the literal path, and
 * only by the properties that branch on it.
 */
class PrilavelColorsPalette(
    isCustom: Boolean = false,
    isDark: Boolean = true
): ThemeChangeListener {
    /**
     * Literals are in 0xAARRGGBB form with alpha in the top byte, so 0xFF0097A7 is fully opaque.
     */
    val primary: Color = if (!isCustom) {
        Color(getPrimaryColor())
    } else {
        Color(0xFF0097A7)
    }
    val accent1: Color = if (!isCustom) {
        Color(getFirstAccentColor())
    } else {
        Color(0xFFF57F17)
    }
    val accent2: Color = if (!isCustom) {
        Color(getSecondAccentColor())
    } else {
        Color(0xFFE8412E)
    }
    val accent3: Color = if (!isCustom) {
        Color(getThirdAccentColor())
    } else {
        Color(0xFF9575CD)
    }
    val accent4: Color = if (!isCustom) {
        Color(getFourthAccentColor())
    } else {
        Color(0xFFFFAD45)
    }
    val accent5: Color = if (!isCustom) {
        Color(getFifthAccentColor())
    } else {
        Color(0xFF2CB141)
    }
    /**
     * Each tone keeps its accent's RGB with alpha 0x33 (51/255, about 20%), so tone1 0x33F57F17 is
     * accent1 0xFFF57F17 made translucent; editing an accent literal means editing its tone to
     * match.
     */
    val tone1: Color = if (!isCustom) {
        Color(getFirstToneAccentColor())
    } else {
        Color(0x33F57F17)
    }
    val tone2: Color = if (!isCustom) {
        Color(getSecondToneAccentColor())
    } else {
        Color(0x33E8412E)
    }

    val tone3: Color = if (!isCustom) {
        Color(getThirdToneAccentColor())
    } else {
        Color(0x339575CD)
    }
    val tone4: Color = if (!isCustom) {
        Color(getFourthToneAccentColor())
    } else {
        Color(0x33FFAD45)
    }
    val tone5: Color = if (!isCustom) {
        Color(getFifthToneAccentColor())
    } else {
        Color(0x332CB141)
    }
    val light: Color = if (!isCustom) {
        Color(getLightColor())
    } else {
        Color(0xFFFFFFFF)
    }
    val dark: Color = if (!isCustom) {
        Color(getDarkColor())
    } else {
        // On the literal path dark is black at alpha 0xDD (221/255, about 87%) rather than opaque
        // black.
        Color(0xDD000000)
    }
    val secondaryLight: Color = if (!isCustom) {
        Color(getSecondaryLightColor())
    } else {
        // secondaryLight and disabledLight are white at alphas 0x1E and 0x14 whatever isDark is,
        // unlike secondaryDark and disabledDark further down.
        Color(0x1EFFFFFF)
    }
    val disabledLight: Color = if (!isCustom) {
        Color(getDisabledLightColor())
    } else {
        Color(0x14FFFFFF)
    }
    val snackBar: Color = if (!isCustom) {
        Color(getSnackBarColor())
    } else {
        Color(0xFF202020)
    }
    /**
     * For the icon and text entries the two variants share an alpha and swap white for black, e.g.
     * 0x89FFFFFF when dark and 0x89000000 when light.
     */
    val icon: Color = if (!isCustom) {
        Color(getIconColor())
    } else {
        if (isDark) {
            Color(0x89FFFFFF)
        } else {
            Color(0x89000000)
        }
    }
    /**
     * headerElement is not symmetric: opaque white when dark, but 0x89 black when light, the same
     * as icon rather than primaryText's 0xDD black.
     */
    val headerElement: Color = if (!isCustom) {
        Color(getHeaderElementsColor())
    } else {
        if (isDark) {
            Color(0xFFFFFFFF)
        } else {
            Color(0x89000000)
        }
    }
    val disabledIcon: Color = if (!isCustom) {
        Color(getDisabledIconColor())
    } else {
        if (isDark) {
            Color(0x3DFFFFFF)
        } else {
            Color(0x3D000000)
        }
    }
    val primaryText: Color = if (!isCustom) {
        Color(getPrimaryTextColor())
    } else {
        if (isDark) {
            Color(0xFFFFFFFF)
        } else {
            Color(0xDD000000)
        }
    }
    val secondaryText: Color = if (!isCustom) {
        Color(getSecondaryTextColor())
    } else {
        if (isDark) {
            Color(0x89FFFFFF)
        } else {
            Color(0x89000000)
        }
    }
    val disabledText: Color = if (!isCustom) {
        Color(getDisabledTextColor())
    } else {
        if (isDark) {
            Color(0x60FFFFFF)
        } else {
            Color(0x60000000)
        }
    }
    val secondaryMain: Color = if (!isCustom) {
        Color(getSecondaryMainColor())
    } else {
        if (isDark) {
            Color(0xFF283D40)
        } else {
            Color(0xFFE6F5F7)
        }
    }
    /**
     * The two variants differ in alpha as well as base: 0x1E over white when dark, 0x14 over black
     * when light.
     */
    val secondaryDark: Color = if (!isCustom) {
        Color(getSecondaryDarkColor())
    } else {
        if (isDark) {
            Color(0x1EFFFFFF)
        } else {
            Color(0x14000000)
        }
    }
    val disabledDark: Color = if (!isCustom) {
        Color(getDisabledDarkColor())
    } else {
        if (isDark) {
            Color(0x14FFFFFF)
        } else {
            Color(0x0F000000)
        }
    }

    val stroke: Color = if (!isCustom) {
        Color(getStrokeColor())
    } else {
        if (isDark) {
            Color(0x60FFFFFF)
        } else {
            Color(0x60000000)
        }
    }

    val background: Color = if (!isCustom) {
        Color(getBackgroundColor())
    } else {
        if (isDark) {
            Color(0xFF212829)
        } else {
            Color(0xFFFFFFFF)
        }
    }
    /**
     * On the literal path the dark variant is pure black, darker than background's 0xFF212829.
     */
    val disabledBackground: Color = if (!isCustom) {
        Color(getBackgroundDisabled())
    } else {
        if (isDark) {
            Color(0xFF000000)
        } else {
            Color(0xFFFFFFFF)
        }
    }
    val iconTabsBackground: Color = if (!isCustom) {
        Color(getIconTabsBack())
    } else {
        if (isDark) {
            Color(0xFF232829)
        } else {
            Color(0xFFF3F3F3)
        }
    }
    val settingBackground: Color = if (!isCustom) {
        Color(getSettingsBackgroundColor())
    } else {
        if (isDark) {
            Color(0xFF1E2121)
        } else {
            Color(0xFFEDEDED)
        }
    }
    val greyBackground: Color = if (!isCustom) {
        Color(getGreyBackgroundColor())
    } else {
        if (isDark) {
            Color(0xFF1F1F1F)
        } else {
            Color(0xFFF1F1F3)
        }
    }
    /**
     * The dark variant is a saturated red and the light variant a pale tint of it, so text drawn
     * on softRed needs contrast checked in both modes.
     */
    val softRed: Color = if (!isCustom) {
        Color(softRedColor())
    } else {
        if (isDark) {
            Color(0xFFC23D2D)
        } else {
            Color(0xFFFCE3E0)
        }
    }
    val chatBackground: Color = if (!isCustom) {
        Color(getBackgroundChatColor())
    } else {
        if (isDark) {
            Color(0xFF1E2121)
        } else {
            Color(0xFFFFFFFF)
        }
    }
    val chatCloudYou: Color = if (!isCustom) {
        Color(getChatCloudYouColor())
    } else {
        if (isDark) {
            Color(0xFF505050)
        } else {
            Color(0xFFFFFFFF)
        }
    }
    val chatCloudMe: Color = if (!isCustom) {
        Color(getChatCloudMeColor())
    } else {
        if (isDark) {
            Color(0xFF245257)
        } else {
            Color(0xFFE1FAFA)
        }
    }

    /**
     * From here every value is a fixed literal, so neither flag nor any getter affects them;
     * recordActive is accent2's red E8412E at alpha 0x1A (26/255, about 10%).
     */
    val recordActive: Color = Color(0x1AE8412E)

    val tvCardColor: Color = Color(0xFF226971)
    val tvCardFocusedColor: Color = Color(0xFF38757C)
    val tvActiveCardColor: Color = Color(0x59FF9D47)
    val tvButtonsBg: Color = Color(0x66000000)
    val tvDisableButtonsBg: Color = Color(0xFF434343)
    val tvBackgroundColor: Color = Color(0xFF215158)
    val tvDialerKeyboardBackground: Color = Color(0xFF0B5860)
    val tvLightDisabledColor: Color = Color(0x0F000000)
    val tvSideBarColor: Color = Color(0xFF18484E)
    val tvSnackbarColor: Color = Color(0xFF212121)
    /**
     * tvHoverColor and hover hold the same value but are separate properties, so changing one
     * leaves the other as it is.
     */
    val tvHoverColor: Color = Color(0xFF293233)
    val hover: Color = Color(0xFF293233)

}
