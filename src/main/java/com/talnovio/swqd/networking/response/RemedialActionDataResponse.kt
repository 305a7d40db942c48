/*
 * Models the JSON body of a paginated list of remedial-action records, read with Gson. The outer
 * class carries paging counts, a result code and a message, and each Data entry holds one water
 * source's location codes, lab test readings and remedial action details. Gson fills fields by
 * matching JSON keys to property names, so a key missing from the payload leaves its property
 * null.
 */
package com.talnovio.swqd.networking.response

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must check data for null before iterating. The paging counts
 * are stored as received and are not checked against the size of data.
 */
data class RemedialActionDataResponse(
    val data: List<Data>?,
    val message: String?,
    val perPage: Int?,
    val resCode: Int?,
    val totalPage: Int?,
    val totalResult: Int?) {

    /**
     * All readings arrive as strings, including numeric ones such as ph_value or tds_value, so any
     * comparison or arithmetic needs parsing that can fail on blank or non-numeric text. Where a
     * JSON key starts with a capital, SerializedName maps it onto a lowercase property, as
     * Alkalinity_v becomes alkalinity_v. Magnesium_v and TTC_value instead keep the key's spelling
     * as the property name.
     */
    data class Data(


        val LabCode: String?=null,
        val _id: String?=null,
        val bact_value: String?=null,
        val block_code: String?=null,
        val block_name: String?=null,
        val chloride: String?=null,
        val contaminatedStatusOnParameter: String?=null,
        val dist_code: String?=null,
        val district_name: String?=null,
        val habitation_code: String?=null,
        val habitation_name: String?=null,
        val id: String?=null,
        val img_source: String?=null,
        val img_test: String?=null,
        val source_tested_by: String?=null,
        val data_taken_from: String?=null,
        val source_site: String?=null,
        val interview_id: String?=null,
        val iron: String?=null,
        val lab_Name: String?=null,
        val manganese: String?=null,
        val nitrate: String?=null,
        val pan_code: String?=null,
        val panchayat_name: String?=null,
        val ph: String?=null,
        val remedial_action_status: String?=null,
        val remedial_action_taken_by: String?=null,
        val remedial_action_type: String?=null,
        val residual_chlorine: String?=null,
        val source_code: String?=null,
        val source_details: String?=null,
        val total_hardness: String?=null,
        val turbidity: String?=null,
        val vill_code: String?=null,
        val village_name: String?=null,
        val water_source_type: String?=null,
        val water_source_type_id: String?=null,


        val sample_id: String?=null,
        val residual_chlorine_value: String?=null,
        val fluoride_value: String?=null,
        val chloride_value: String?=null,
        val arsenic_value: String?=null,
        val iron_value: String?=null,
        @SerializedName("Alkalinity_v") val alkalinity_v: String?=null,
        val total_hardness_value: String?=null,
        val manganese_value: String?=null,
        @SerializedName("Calcium_v") val calcium_v: String?=null,
        val Magnesium_v: String?=null,
        val turbidity_value: String?=null,
        val ph_value: String?=null,
        val tds_value: String?=null,
        val conductivity_value: String?=null,
        @SerializedName("Colour_v") val colour_v: String?=null,
        @SerializedName("Odour_v") val odour_v: String?=null,
        @SerializedName("Taste_v") val taste_v: String?=null,
        val tc_value: String?=null,
        val fc_value: String?=null,
        val TTC_value: String?=null,
     )
}
