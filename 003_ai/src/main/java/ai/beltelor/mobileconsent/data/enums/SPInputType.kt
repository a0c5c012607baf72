/*
 * Input type of a custom form control, read by Gson from "InputType". It holds both constant sets
 * the code names: the form builder's (TEXT .. UNKNOWN) and the compound group's (single_select ..
 * integer), each under its own JSON key.
 */
package ai.beltelor.mobileconsent.data.enums

import com.google.gson.annotations.SerializedName

enum class SPInputType {
    @SerializedName("Text") TEXT,
    @SerializedName("TextArea") TEXT_AREA,
    @SerializedName("Email") EMAIL,
    @SerializedName("Phone") PHONE,
    @SerializedName("Select") SELECT,
    @SerializedName("Checkbox") CHECKBOX,
    @SerializedName("RadioGroup") RADIO_GROUP,
    @SerializedName("Unknown") UNKNOWN,
    single_select,
    multi_select,
    text,
    number,
    date,
    file,
    switch,
    integer
}
