package ai.beltelor.mobileconsent.data.enums
