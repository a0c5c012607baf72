/*
 * Sealed root for integration configs, so subclasses must share its package and module.
 */
package ai.beltelor.mobileconsent.data.dto

sealed class SPIntegrationConfig
