package app.consent.categories

/**
 * The package row whose privacy-policy link was tapped.
 */
typealias LinkTapSource = PluginViewHolder
