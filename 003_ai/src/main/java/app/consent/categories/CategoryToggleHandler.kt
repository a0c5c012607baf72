package app.consent.categories

import ai.beltelor.mobileconsent.data.repository.dto.SPCategoryTranslations
import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import kotlin.jvm.internal.Lambda

public class CategoryToggleHandler(private val translations: SPCategoryTranslations, private val packages: List<SPMobilePackage>,
    private val binding: CategoryViewHolder): Lambda<Unit>(3), Function3<PluginViewHolder, SPMobilePackage, Boolean, Unit> {
  public override fun invoke(pluginHolder: PluginViewHolder, mobilePackage: SPMobilePackage, isChecked: Boolean):
      Unit  {
    mobilePackage.isEnabled = isChecked
    val enabledCount = packages.count { it.isEnabled }
    // The category counts as enabled while at least one of its packages is enabled
    this.translations.isEnabled = enabledCount > 0
    binding.binding.sbEnableCategory.isChecked = this.translations.isEnabled
    pluginHolder.binding.sbServices.requestFocus()
  }
}
