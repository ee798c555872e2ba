/*
 * Holds whether a navigation entry is selected and whether it should show its alternative icon,
 * which NavigationItem.getIcon reads. Equality and the hash both combine the two flags, so equal
 * states hash alike.
 */
package pl.privozo.onetaudio.core.utils.navigation

class NavigationItemState(
    val isSelected: Boolean = false,
    val useAlternativeIcon: Boolean = false
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavigationItemState) return false

        if (isSelected != other.isSelected) return false
        if (useAlternativeIcon != other.useAlternativeIcon) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isSelected.hashCode()
        result = 31 * result + useAlternativeIcon.hashCode()
        return result
    }

    override fun toString(): String {
        return "NavigationItemState(isSelected=$isSelected, useAlternativeIcon=$useAlternativeIcon)"
    }
}
