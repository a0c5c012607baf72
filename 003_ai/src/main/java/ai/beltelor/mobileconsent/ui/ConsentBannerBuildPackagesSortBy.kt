package ai.beltelor.mobileconsent.ui

import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations

/**
 * Orders the legacy banner's categories by name, as its package build sorts them once every
 * category has its packages.
 */
internal class ConsentBannerBuildPackagesSortBy : Comparator<SPCategoryTranslations> {
    override fun compare(a: SPCategoryTranslations, b: SPCategoryTranslations): Int =
        compareValues(a.categoryName, b.categoryName)
}
