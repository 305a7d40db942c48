/*
 * Models a nested server reply listing the jurisdiction records tied to a laboratory. An envelope
 * with a result code and a message wraps one Data object. Data holds separate lists of blocks,
 * districts, habitations, labs and villages, plus a lab_type string. The records are plain Kotlin
 * data classes with only generated equality, copy and toString, so callers read fields directly.
 * Almost every field is nullable; the only non-null ones are each record's _id and the envelope's
 * message and resCode.
 */
package com.talnovio.swqd.networking.response

/**
 * Callers must null-check data before reaching any list. message is typed Any, so its shape is not
 * fixed and its runtime type must be checked before treating it as text.
 */
data class LaboratoryJurisdictionResponse(
    val `data`: Data?,
    val message: Any,
    val resCode: Int
) {
    /**
     * Each list and each element in it is nullable, so a consumer must handle both a null list and
     * null entries; for example, filterNotNull on a village list of [a, null] yields [a].
     */
    data class Data(
        val block: List<Block?>?,
        val district: List<District?>?,
        val habitation: List<Habitation?>?,
        val lab: List<Lab?>?,
        val village: List<Village?>?,
        val lab_type: String?,
    ) {
        /**
         * Keeps local codes and wqmis_ codes side by side. isActive here is a String, unlike
         * District where it is a Boolean, so any comparison must match each type.
         */
        data class Block(
            val _id: String,
            val LabCode: String?,
            val block_code: String?,
            val block_name: String?,
            val created_at: String?,
            val data_take_from: String?,
            val dist_code: String?,
            val dist_name: String?,
            val dist_object_code: String?,
            val ftkStatus: String?,
            val isActive: String?,
            val state_code: String?,
            val wqmis_block_code: String?,
            val wqmis_dist_code: String?,
            val wqmis_state_code: String?,
        ) {
            /**
             * Wraps a $date object whose $numberLong string holds the value. The backticks are
             * needed because a Kotlin identifier cannot otherwise contain a dollar sign.
             */
            data class WqmisUpdtaedAt(
                val `$date`: Date?
            ) {
                data class Date(
                    val `$numberLong`: String?
                )
            }

        }

        /**
         * The only record whose active flag is a Boolean?, so a null must be handled apart from
         * false.
         */
        data class District(
            val _id: String,
            val DistrictName: String?,
            val District_Code: String?,
            val StateID: String?,
            val isActive: Boolean?,
            val wqmis_dist_code: String?
        )

        /**
         * Links upward through vill_, pan_, block_, dist_ and state_ codes, each with a wqmis_
         * counterpart. IsActive is a capitalised String here.
         */
        data class Habitation(
            val _id: String,
            val IsActive: String?,
            val LabCode: String?,
            val Statename: String?,
            val block_code: String?,
            val block_name: String?,
            val block_object_code: String?,
            val dist_code: String?,
            val dist_name: String?,
            val dist_object_code: String?,
            val habitation_code: String?,
            val habitation_name: String?,
            val lab_object_code: String?,
            val pan_code: String?,
            val pan_code_unique: String?,
            val pan_name: String?,
            val state_code: String?,
            val vill_code: String?,
            val vill_code_unique: String?,
            val vill_name: String?,
            val wqmis_block_code: String?,
            val wqmis_dist_code: String?,
            val wqmis_hab_code: String?,
            val wqmis_pan_code: String?,
            val wqmis_state_code: String?,
            val wqmis_vill_code: String?
        )

        /**
         * Each lab carries its own lab_type string, separate from the lab_type field on Data.
         */
        data class Lab(
            val _id: String,
            val LabCode: String?,
            val block_code: String?,
            val block_name: String?,
            val dist_code: String?,
            val dist_name: String?,
            val ftkStatus: String?,
            val labManagement: String?,
            val lab_cat: String?,
            val lab_category_modify: String?,
            val lab_name: String?,
            val lab_type: String?,
            val lab_type_second: String?,
            val nabl_status: String?,
            val pan_code: String?,
            val pan_code_unique: String?,
            val panchayat_name: String?,
            val situated_at: String?,
            val state_code: String?,
            val wqmis_block_code: String?,
            val wqmis_dist_code: String?,
            val wqmis_lab_group: String?,
            val wqmis_lab_id: String?,
            val wqmis_lab_type: String?,
            val wqmis_pan_code: String?,
            val wqmis_state_code: String?,
        ) {
            // Same $date and $numberLong shape as the wrapper nested in Block.
            data class WqmisUpdtaedAt(
                val `$date`: Date?
            ) {
                data class Date(
                    val `$numberLong`: String?
                )
            }
        }

        /**
         * Uses imis_ codes instead of wqmis_ ones. Its lab field is spelled labCode, whereas
         * Block, Habitation and Lab spell it LabCode, so code joining them must use each spelling.
         */
        data class Village(
            val _id: String,
            val IsActive: String?,
            val block_code: String?,
            val block_name: String?,
            val dist_code: String?,
            val dist_name: String?,
            val imis_block_code: String?,
            val imis_dist_code: String?,
            val imis_pan_code: String?,
            val imis_state_code: String?,
            val imis_vill_code: String?,
            val labCode: String?,
            val labName: String?,
            val pan_code: String?,
            val pan_code_unique: String?,
            val pan_name: String?,
            val pin_code: String?,
            val state_code: String?,
            val vill_code: String?,
            val vill_name: String?,
            val vill_type: String?

        ) {
            /**
             * Same $date and $numberLong wrapper shape as in Block and Lab.
             */
            data class ImisUpdtaedAt(
                val `$date`: Date?
            ) {
                data class Date(
                    val `$numberLong`: String?
                )
            }

            /**
             * Holds a village's codes alongside imis_ counterparts and an UpdatedDate. Every field
             * is nullable, LgdId included.
             */
            data class VillOldData(
                val LgdId: String?,
                val block_code: String?,
                val dist_code: String?,
                val imis_block_code: String?,
                val imis_dist_code: String?,
                val imis_pan_code: String?,
                val imis_vill_code: String?,
                val pan_code: String?,
                val updatedDate: UpdatedDate?,
                val vill_code: String?,
                val vill_name: String?
            ) {
                /**
                 * Keeps date, timezone and timezone_type all as strings, so any date arithmetic
                 * requires parsing date together with its timezone.
                 */
                data class UpdatedDate(
                    val date: String?,
                    val timezone: String?,
                    val timezone_type: String?
                )
            }

            /**
             * Has the same three string fields as UpdatedDate but is a separate type, so the two
             * are not interchangeable despite identical fields.
             */
            data class SspFhtcNonPwsUpdated(
                val date: String?,
                val timezone: String?,
                val timezone_type: String?
            )

        }
    }
}
