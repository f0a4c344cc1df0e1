/*
 * Immutable holder of one contact's name, phone number, country code and type.
 */
package production.bee.driver.emergency.models

class ContactBean(val name: String, val phoneNo: String, val countryCode: String, val type: String)
