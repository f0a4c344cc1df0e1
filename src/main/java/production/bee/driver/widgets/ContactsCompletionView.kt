/*
 * Renders each ContactBean in a token autocomplete field as an inflated chip showing the contact's
 * name, and supplies a blank contact for typed text.
 */
package production.bee.driver.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.tokenautocomplete.TokenCompleteTextView

import production.bee.driver.R
import production.bee.driver.emergency.models.ContactBean
import production.bee.driver.utils.Fonts

class ContactsCompletionView(context: Context, attrs: AttributeSet) : TokenCompleteTextView<ContactBean>(context, attrs) {

    override fun getViewForObject(contactBean: ContactBean): View {


        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


        // Passing the parent with attachToRoot false lets the chip take the parent's layout params
        // without being added to the parent here.
        val view = inflater.inflate(R.layout.contact_token, parent as ViewGroup, false)

        val name = view.findViewById<TextView>(R.id.name)
        name.typeface = Fonts.mavenLight(context)
        name.text = contactBean.name
        return view
    }

    override fun defaultObject(completionText: String): ContactBean {

        // completionText is ignored, so any typed text becomes a contact with all four fields
        // empty.
        return ContactBean("", "", "", "")
    }
}
