/*
 * Builds the display URL for a remedial-action record's source image. It first picks a host and
 * folder from source_tested_by, then narrows the choice by data_taken_from or source_site, and
 * appends the img_source filename to that folder. An empty img_source gives the shared no-image
 * placeholder, and a tester value not listed gives an empty string. Test-image URLs are built
 * beside each source URL with the same folder rules.
 */
package com.talnovio.swqd.utils

import com.talnovio.swqd.networking.response.RemedialActionDataResponse

/**
 * img_source and img_test are read through toString(), so their text form is what gets tested and
 * appended.
 */
fun getImageUrl(post: RemedialActionDataResponse.Data): String {
    // Splitting on dots gives the filename's pieces. For example, "a.1.jpg" becomes [a, 1, jpg],
    // so the later contains("1") checks look for a piece exactly equal to "1", not for a digit
    // anywhere in the name.
    var imgNameSource = post.img_source.toString().split(".")
    var fileName = imgNameSource.joinToString(":-:")
    var imgNameTest = post.img_test.toString().split(".")

    // This placeholder is also what every branch assigns when its source filename is empty.
    var imageURL = "http://static.example/dist/img/no_image.jpg"

    // Matching uses exact, case-sensitive strings, so a tester value with any other spelling or
    // case falls to the else branch and yields "".
    when (post.source_tested_by) {

        "MOBILE LABORATORY VAN",
        "OMAS" -> {
            // For example, data_taken_from "OmasSchoolWaterTest" with img_source "x.jpg" gives
            // .../SchoolOmas/x.jpg, and any other non-empty name goes under .../Omas/.
            imageURL = if (post.img_source.toString() != "") {
                when {
                    post.data_taken_from == "OmasSchoolWaterTest" -> {
                        "https://images.example/SchoolOmas/${post.img_source}"
                    }

                    imgNameSource.contains("1") -> {
                        "https://images.example/Omas/${post.img_source}"
                    }

                    !imgNameSource.contains("1") -> {
                        "https://images.example/Omas/${post.img_source}"
                    }

                    else -> {
                        "http://static.example/dist/img/no_image.jpg"
                    }
                }
            } else "http://static.example/dist/img/no_image.jpg"
            // The test image follows the same folder choice as the source image above.
            val imageTestURL = if (post.img_test.toString() != "") {
                when {
                    post.data_taken_from == "OmasSchoolWaterTest" -> {
                        "https://images.example/SchoolOmas/${post.img_test}"
                    }

                    imgNameTest.contains("1") -> {
                        "https://images.example/Omas/${post.img_test}"
                    }

                    !imgNameTest.contains("1") -> {
                        "https://images.example/Omas/${post.img_test}"
                    }

                    else -> {
                        "http://static.example/dist/img/no_image.jpg"
                    }

                }
            } else "http://static.example/dist/img/no_image.jpg"


        }

        "BCC" -> {
            // BCC images sit in the mobile_service_test folder on the maps host, with no checks on
            // the filename's pieces.
            imageURL = if (post.img_source.toString() != "") {
                "http://maps.example/spot_source/mobile_service_test/${post.img_source}"
            } else "http://static.example/dist/img/no_image.jpg"
            val imageTestURL = if (post.img_test.toString() != "") {
                "http://maps.example/spot_source/mobile_service_test/${post.img_test}"
            } else "http://static.example/dist/img/no_image.jpg"
        }

        "LAB" -> {
            // Records from "json_nadia" sit in the imgs subfolder under mobile_service_test; every
            // other LAB record is placed by source_site instead.
            if (post.data_taken_from == "json_nadia") {
                imageURL = if (post.img_source.toString() != "") {
                    "http://maps.example/spot_source/mobile_service_test/imgs/${post.img_source}"
                } else "http://static.example/dist/img/no_image.jpg"
                val imageTestURL = if (post.img_test.toString() != "") {
                    "http://maps.example/spot_source/mobile_service_test/imgs/${post.img_test}"
                } else "http://static.example/dist/img/no_image.jpg"

            } else {
                // ANGANWADI and SCHOOL sites use the School folder; any other source_site value
                // uses the Routine folder.
                when (post.source_site) {
                    "ANGANWADI",
                    "SCHOOL" -> {
                        // For example, source_site SCHOOL with img_source "p.jpg" gives
                        // .../School/p.jpg.
                        imageURL = if (post.img_source.toString() != "") {
                            when {
                                imgNameSource.contains("1") -> {
                                    "https://images.example/School/${post.img_source}"
                                }

                                !imgNameSource.contains("1") -> {
                                    "https://images.example/School/${post.img_source}"
                                }

                                else -> {
                                    "http://static.example/dist/img/no_image.jpg"
                                }
                            }
                        } else "http://static.example/dist/img/no_image.jpg"
                        val imageTestURL = if (post.img_test.toString() != "") {
                            when {
                                imgNameTest.contains("1") -> {
                                    "https://images.example/School/${post.img_test}"
                                }

                                !imgNameTest.contains("1") -> {
                                    "https://images.example/School/${post.img_test}"
                                }

                                else -> {
                                    "http://static.example/dist/img/no_image.jpg"
                                }

                            }
                        } else "http://static.example/dist/img/no_image.jpg"

                    }

                    else -> {
                        // Routine source images go straight to the Routine folder, without the
                        // piece check applied to test images below.
                        imageURL = if (post.img_source.toString() != "") {

                            "https://images.example/Routine/${post.img_source}"


                        } else "http://static.example/dist/img/no_image.jpg"
                        val imageTestURL = if (post.img_test.toString() != "") {
                            when {
                                imgNameTest.contains("1") -> {
                                    "https://images.example/Routine/${post.img_test}"
                                }

                                !imgNameTest.contains("1") -> {
                                    "https://images.example/Routine/${post.img_test}"
                                }

                                else -> {
                                    "http://static.example/dist/img/no_image.jpg"
                                }

                            }
                        } else "http://static.example/dist/img/no_image.jpg"

                    }
                }


            }
        }

        else -> return ""
    }


    // This is reached only after a matched tester branch, and each of those has reassigned
    // imageURL.
    return imageURL
}
