package app.consent.categories

import ai.beltelor.mobileconsent.data.repository.dto.SPMobilePackage
import kotlin.jvm.internal.Lambda

public class PackageExpandHandler(private val binding: CategoryViewHolder): Lambda<Unit>(2), Function2<PluginViewHolder, SPMobilePackage, Unit> {
  public override fun invoke(pluginHolder: PluginViewHolder, mobilePackage: SPMobilePackage): Unit  {
    mobilePackage.isExpanded = !mobilePackage.isExpanded
    pluginHolder.binding.pluginNameArea.requestFocus()
    val adapter = this.binding.binding.rvPlugins.getAdapter()
    if(adapter is PackageAdapter)     adapter.bindPluginDetails(pluginHolder, mobilePackage)
  }
}
