/*
 * Stand-in for the API server's account endpoints: signup, login, get_profile, update_profile,
 * change_password, get_wallet (the wallet with the app settings), get_support and get_slider.
 * Test-scope code only.
 */
package stub

import org.json.JSONObject

fun accountRoutes(s: StubServer) {
    s.route("signup") { c ->
        val phone = c.p("user_phone")
        val name = c.p("user_name")
        val password = c.p("user_password")
        when {
            phone.length != 10 || phone.any { !it.isDigit() } -> fail("Enter a valid mobile number")
            name.isEmpty() -> fail("Enter your name")
            password.isEmpty() -> fail("Enter a password")
            s.users.containsKey(phone) -> fail("Mobile number already registered")
            else -> {
                val user = s.addUser(name, phone, password)
                user.token = c.p("firebase_token")
                ok(profile(user), "Registered successfully")
            }
        }
    }

    s.route("login") { c ->
        val user = s.users[c.p("phone_number")]
        when {
            user == null -> fail("Mobile number not registered")
            user.password != c.p("password") -> fail("Wrong password")
            else -> ok(profile(user), "Login successful")
        }
    }

    s.route("get_profile") { c ->
        val user = s.users[c.p("phone_number")]
        if (user == null) fail("Mobile number not registered") else ok(profile(user))
    }

    s.route("update_profile") { c ->
        val user = s.users[c.p("phone_number")]
        if (user == null) fail("Mobile number not registered") else {
            c.p("name").let { if (it.isNotEmpty()) user.name = it }
            if (c.params.containsKey("email")) user.email = c.p("email")
            ok(profile(user), "Profile updated")
        }
    }

    s.route("change_password") { c ->
        val user = s.users[c.p("phone_number")]
        val next = c.p("new_password")
        when {
            user == null -> fail("Mobile number not registered")
            user.password != c.p("old_password") -> fail("Old password is wrong")
            next.isEmpty() -> fail("Enter the new password")
            else -> {
                user.password = next
                ok(null, "Password changed")
            }
        }
    }

    s.route("get_wallet") { c ->
        val user = s.users[c.p("phone_number")]
        if (user == null) fail("Mobile number not registered") else {
            val d = JSONObject((s.data.optJSONObject("config") ?: JSONObject()).toString())
            d.put("wallet", user.wallet.toString())
            ok(d)
        }
    }

    s.route("get_support") { _ -> list(listOf(s.data.optJSONObject("support") ?: JSONObject())) }

    s.route("get_slider") { _ ->
        val a = s.data.optJSONArray("sliders")
        list((0 until (a?.length() ?: 0)).map { obj("image" to a!!.getString(it)) })
    }
}

fun profile(u: User): JSONObject = obj(
    "id" to u.id.toString(), "user_id" to u.id.toString(), "name" to u.name, "email" to u.email,
    "phone_number" to u.phone, "wallet" to u.wallet.toString()
)
