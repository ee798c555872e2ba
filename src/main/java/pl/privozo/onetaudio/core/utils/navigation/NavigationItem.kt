/*
 * Describes one bottom-navigation entry by its destination, title and icon resource ids, with an
 * optional alternative icon. equals and hashCode compare all four ids, so items built from the
 * same ids act as the same key in sets and maps.
 */
package pl.privozo.onetaudio.core.utils.navigation

class NavigationItem(
    val destinationResId: Int,
    val titleResId: Int,
    private val iconResId: Int,
    private val alternativeIconResId: Int? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavigationItem) return false

        if (destinationResId != other.destinationResId) return false
        if (titleResId != other.titleResId) return false
        if (iconResId != other.iconResId) return false
        if (alternativeIconResId != other.alternativeIconResId) return false

        return true
    }

    fun getIcon(state: NavigationItemState): Int {
        // The alternative icon is used only when the state asks for it and its id is positive;
        // otherwise, including when that id is 0, the main icon is returned.
        return if (state.useAlternativeIcon && isAlternativeIconSet()) alternativeIconResId!! else iconResId
    }

    override fun hashCode(): Int {
        var result = destinationResId
        result = 31 * result + titleResId
        result = 31 * result + iconResId
        result = 31 * result + (alternativeIconResId ?: 0)
        return result
    }

    fun isAlternativeIconSet(): Boolean {
        return alternativeIconResId != null && alternativeIconResId > 0
    }

    override fun toString(): String {
        return "NavigationItem(destinationResId=$destinationResId, titleResId=$titleResId, iconResId=$iconResId, alternativeIconResId=$alternativeIconResId)"
    }
}
