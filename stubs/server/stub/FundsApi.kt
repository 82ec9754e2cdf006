/*
 * Stand-in for the API server's fund endpoints: add_amount (a UPI deposit the app reports),
 * withdraw_request, get_request_history, get_wallet_history (the passbook) and
 * update_wallet_extra_game (the mini-games' new balance). Test-scope code only.
 */
package stub

import java.time.LocalDateTime

fun fundsRoutes(s: StubServer) {
    s.route("add_amount") { c ->
        val user = s.users[c.p("phone_number")]
        val amount = c.p("amount").toIntOrNull() ?: 0
        val detail = c.p("trans_detail")
        when {
            user == null -> fail("Mobile number not registered")
            amount <= 0 -> fail("Enter a valid amount")
            else -> {
                // the app reports SUCCESS for a paid UPI transaction, OTHER for a pending one
                val paid = detail.equals("SUCCESS", true)
                s.requests.add(FundRequest(s.id(), user.phone, "deposit", amount, if (paid) "Approved" else "Pending", LocalDateTime.now()))
                if (paid) s.move(user, amount, true, "Deposit by UPI")
                ok(obj("wallet" to user.wallet.toString()), if (paid) "Amount added" else "Deposit request received")
            }
        }
    }

    s.route("withdraw_request") { c ->
        val user = s.users[c.p("phone_number")]
        val amount = c.p("amount").toIntOrNull() ?: 0
        val config = s.data.optJSONObject("config")
        val min = config?.optString("min_limit")?.toIntOrNull() ?: 0
        val max = config?.optString("max_limit")?.toIntOrNull() ?: Int.MAX_VALUE
        when {
            user == null -> fail("Mobile number not registered")
            amount <= 0 -> fail("Enter a valid amount")
            amount > user.wallet -> fail("Insufficient wallet balance")
            amount < min -> fail("Minimum withdraw amount is $min")
            amount > max -> fail("Maximum withdraw amount is $max")
            else -> {
                s.requests.add(FundRequest(s.id(), user.phone, "withdraw", amount, "Pending", LocalDateTime.now()))
                s.move(user, amount, false, "Withdraw request")
                ok(obj("wallet" to user.wallet.toString()), "Withdraw request submitted")
            }
        }
    }

    s.route("get_request_history") { c ->
        val phone = c.p("phone_number")
        list(s.requests.filter { it.phone == phone && c.between(it.time.toLocalDate()) }.reversed().map {
            obj("id" to it.id.toString(), "amount" to it.amount.toString(), "type" to it.kind, "status" to it.status, "date" to it.time.format(DAY))
        })
    }

    s.route("get_wallet_history") { c ->
        val phone = c.p("phone_number")
        list(s.moves.filter { it.phone == phone && c.between(it.time.toLocalDate()) }.reversed().map {
            obj(
                "id" to it.id.toString(), "amount" to it.amount.toString(), "type" to if (it.credit) "credit" else "debit",
                "remark" to it.remark, "balance" to it.balance.toString(), "date" to it.time.format(DAY)
            )
        })
    }

    s.route("update_wallet_extra_game") { c ->
        val user = s.users[c.p("user_mobile")]
        val next = c.p("wallet_amount").toDoubleOrNull()?.toInt()
        when {
            user == null -> fail("Mobile number not registered").put("message", "Mobile number not registered")
            next == null || next < 0 -> fail("Invalid wallet amount").put("message", "Invalid wallet amount")
            else -> {
                val diff = next - user.wallet
                if (diff != 0) s.move(user, kotlin.math.abs(diff), diff > 0, if (diff > 0) "Game win" else "Game loss")
                ok(obj("wallet" to user.wallet.toString()), "Wallet updated").put("message", "Wallet updated")
            }
        }
    }
}
