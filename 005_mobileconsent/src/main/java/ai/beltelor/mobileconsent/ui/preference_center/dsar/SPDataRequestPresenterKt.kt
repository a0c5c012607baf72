package ai.beltelor.mobileconsent.ui.preference_center.dsar
