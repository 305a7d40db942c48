/*
 * Calls DashBoardViewModel and RemedialActionListingViewModel directly under Robolectric, with no
 * screen, and checks how each reports data, an empty reply and error replies from the stub
 * backend. Each call returns before its reply arrives, so every check polls the view model's state
 * through await.
 */
package com.talnovio.swqd

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talnovio.swqd.screens.dashboard.DashBoardViewModel
import com.talnovio.swqd.screens.remedialActionListing.RemedialActionListingViewModel
import com.talnovio.swqd.utils.ResponseState
import com.talnovio.swqd.utils.getFinancialYear
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListLoadersTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Polls what up to 200 times, 50 ms apart (about 10 s), and returns the first non-null value.
     * Callers turn a state they are not waiting for into null with firstOrNull, takeIf or as?.
     */
    private fun <T> await(what: () -> T?): T {
        repeat(200) { what()?.let { return it }; Thread.sleep(50) }
        throw AssertionError("timed out")
    }

    @Test
    fun loadersReportDataEmptyAndErrorReplies() {
        // Reading backend starts the stub once for the run and sets the base URL property before
        // any view model is built.
        TestApp.backend
        val dashboard = DashBoardViewModel(app)
        dashboard.getLabList("L1011")
        assertEquals("Amrapur District Water Testing Laboratory", await { dashboard.labList.value.firstOrNull() }.lab_name)
        dashboard.getLabList("NO-SUCH-LAB")
        // An unknown lab gives no entry to wait for, so this waits for isLoading to fall back to
        // false instead.
        await { dashboard.isLoading.value.takeIf { !it } }
        assertTrue(dashboard.labList.value.isEmpty())

        val listing = RemedialActionListingViewModel(app)
        listing.getRemedialActionList(getFinancialYear(), 101, 0, "L1011", pageNo = 99, remedialStatus = "false")
        assertEquals("No data found", await { listing.response.value as? ResponseState.Error }.message)

        listing.takeRemedialAction("wq001", "note", "BACTERIOLOGICAL", "tc", "18-12-2026", token = "not-a-token")
        assertEquals("Unauthorized", await { listing.takeRemedialActionResponse.value as? ResponseState.Error }.message)
        // await accepts any Error, so the Unauthorized state left by the first action must not be
        // taken as the second action's reply.
        listing.changeStateToEmptyState()
        listing.takeRemedialAction("no-such-test", "note", "BACTERIOLOGICAL", "tc", "18-12-2026", TestApp.labUser.api_token)
        assertEquals("No water source test with id no-such-test", await { listing.takeRemedialActionResponse.value as? ResponseState.Error }.message)
    }
}
