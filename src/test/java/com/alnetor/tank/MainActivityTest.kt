/*
 * Robolectric tests drive MainActivity through its startup checks, its connect and disconnect flow
 * and the commands it sends to the robot. Each test builds a fresh activity with open, which sets
 * the shadow Bluetooth adapter and the permission grants before the activity lifecycle runs.
 * connect clicks the connect button, then polls while idling the main looper until the activity's
 * private socket reports connected. It returns the pipe that receives everything the activity
 * writes. Tests then check layer visibility, toasts, finishing, button backgrounds and the exact
 * command text read from that pipe.
 */
package com.alnetor.tank

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.PipedInputStream

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Both permissions are granted or denied together, and tests pass this same array back into
     * onRequestPermissionsResult.
     */
    private val permissions = arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the system adapter; its enabled state decides whether the activity asks to turn
     * Bluetooth on, and switching it off after startup makes a connect attempt fail.
     */
    private val adapter = shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter)

    /**
     * The defaults are the ready path, Bluetooth on and permissions granted, so the activity
     * requests nothing; setup runs the lifecycle up to a resumed, visible activity.
     */
    private fun open(bluetoothOn: Boolean = true, granted: Boolean = true): ActivityController<MainActivity> {
        adapter.setEnabled(bluetoothOn)
        if (granted) shadowOf(app).grantPermissions(*permissions) else shadowOf(app).denyPermissions(*permissions)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun Activity.view(id: Int): View = findViewById<View>(id)!!

    private fun toast(id: Int) = assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast())

    /**
     * Polls for up to 5 seconds, failing with "timed out" after that; each pass idles the main
     * looper so work posted from the connecting thread can run and make the condition true.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline)
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Reads the private socket field by reflection; it is null before connecting and after a
     * disconnect.
     */
    private fun socket(activity: MainActivity): BluetoothSocket? = ReflectionHelpers.getField(activity, "mBluetoothSocket")

    /** Presses connect and waits until the worker thread has connected; returns what the robot receives. */
    private fun connect(activity: MainActivity): PipedInputStream {
        activity.view(R.id.connect_blue_Id).performClick()
        waitFor { socket(activity)?.isConnected == true }
        // The sink is the read end of a pipe fed by the socket's output stream, so the test reads
        // back the bytes the activity sends.
        return shadowOf(socket(activity)).outputStreamSink
    }

    /**
     * Reads only what is already buffered, so each call returns the bytes written since the
     * previous call, or "" if nothing was sent; pressing up yields "F;".
     */
    private fun PipedInputStream.received() = String(readNBytes(available()))

    /**
     * Time, coordinates and meta state are all zero; only the action matters to the buttons.
     */
    private fun touch(view: View, action: Int) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))

    /**
     * Resource id the background drawable was created from, compared against the drawable ids in
     * Drive.
     */
    private fun background(view: View) = shadowOf(view.background).createdFromResId

    @Test
    fun openingAsksForPermissionsAndBluetoothAndShowsTheConnectLayer() {
        val ready = open().get()
        assertNull(shadowOf(ready).lastRequestedPermission)
        assertNull(shadowOf(ready).nextStartedActivityForResult)

        val activity = open(bluetoothOn = false, granted = false).get()
        assertEquals(permissions.toList(), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).nextStartedActivityForResult.intent.action)
        // Once both are granted, the activity goes on to ask for Bluetooth to be enabled, because
        // the adapter was left off.
        activity.onRequestPermissionsResult(100, permissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        assertEquals("android.bluetooth.adapter.action.REQUEST_ENABLE", shadowOf(activity).nextStartedActivityForResult.intent.action)
        assertEquals(View.VISIBLE, activity.view(R.id.connectLayerId).visibility)
        assertEquals(View.GONE, activity.view(R.id.disconnected_Id).visibility)
    }

    @Test
    fun refusedOrCancelledPermissionsCloseTheScreen() {
        val granted = open(granted = false).get()
        granted.onRequestPermissionsResult(100, permissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        assertFalse(granted.isFinishing)

        val denied = open(granted = false).get()
        // A single denied permission is enough to finish the screen with the msg2 toast.
        denied.onRequestPermissionsResult(100, permissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED))
        assertTrue(denied.isFinishing)
        toast(R.string.msg2)

        val cancelled = open(granted = false).get()
        // Empty arrays, which a cancelled request delivers, also finish the screen.
        cancelled.onRequestPermissionsResult(100, arrayOf(), intArrayOf())
        assertTrue(cancelled.isFinishing)
    }

    @Test
    fun decliningBluetoothClosesTheScreen() {
        val accepted = open(bluetoothOn = false).get()
        // Feeds a result for the enable-Bluetooth request back to the activity.
        shadowOf(accepted).receiveResult(shadowOf(accepted).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        assertFalse(accepted.isFinishing)

        val declined = open(bluetoothOn = false).get()
        shadowOf(declined).receiveResult(shadowOf(declined).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(declined.isFinishing)
        toast(R.string.msg1)
    }

    @Test
    fun connectOpensTheSocketAndSwapsTheLayers() {
        val activity = open().get()
        connect(activity)
        // The activity always connects to this fixed device address.
        assertEquals("00:21:13:00:0C:0E", socket(activity)!!.remoteDevice.address)
        assertEquals(View.GONE, activity.view(R.id.connectLayerId).visibility)
        assertEquals(View.VISIBLE, activity.view(R.id.disconnected_Id).visibility)
    }

    @Test
    fun failedConnectSwapsTheLayersBack() {
        val activity = open().get()
        // With the adapter off after startup, the connect attempt fails, and the test waits for
        // the connect layer to be shown again.
        adapter.setEnabled(false)
        activity.view(R.id.connect_blue_Id).performClick()
        waitFor { activity.view(R.id.connectLayerId).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.view(R.id.disconnected_Id).visibility)
        assertNull(socket(activity))
    }

    @Test
    fun disconnectAndClosingTheScreenCloseTheSocket() {
        val activity = open().get()
        connect(activity)
        val first = socket(activity)!!
        // The disconnect view closes the socket, clears the field, shows msg7 and restores the
        // connect layer.
        activity.view(R.id.disconnected_Id).performClick()
        assertFalse(first.isConnected)
        assertNull(socket(activity))
        toast(R.string.msg7)
        assertEquals(View.VISIBLE, activity.view(R.id.connectLayerId).visibility)
        assertEquals(View.GONE, activity.view(R.id.disconnected_Id).visibility)

        val controller = open()
        connect(controller.get())
        val second = socket(controller.get())!!
        // Destroying the activity through its lifecycle closes the socket as well.
        controller.pause().stop().destroy()
        assertFalse(second.isConnected)
    }

    @Test
    fun driveButtonsSendOnPressAndRelease() {
        val activity = open().get()
        val robot = connect(activity)
        // Each Drive is destructured by position into id, pressed and idle backgrounds, and the
        // press and release commands.
        for ((id, pressed, idle, press, release) in listOf(
            Drive(R.id.up_button, R.drawable.up_button_1, R.drawable.up_button_0, "F;", "nop;nop;"),
            Drive(R.id.down_button, R.drawable.down_button_1, R.drawable.down_button_0, "B;", "nop;nop;"),
            Drive(R.id.right_button, R.drawable.right_button_1, R.drawable.right_button_0, "R;", "C;nop;nop;"),
            Drive(R.id.left_button, R.drawable.left_button_1, R.drawable.left_button_0, "L;", "C;nop;nop;"),
        )) {
            val button = activity.view(id)
            touch(button, MotionEvent.ACTION_DOWN)
            assertEquals(pressed, background(button))
            assertEquals(press, robot.received())
            // Releasing right or left sends "C;" before the two nops, while releasing up or down
            // sends only "nop;nop;".
            touch(button, MotionEvent.ACTION_UP)
            assertEquals(idle, background(button))
            assertEquals(release, robot.received())
        }
    }

    private data class Drive(val id: Int, val pressed: Int, val idle: Int, val press: String, val release: String)

    /**
     * Steps a speed label with its + and - buttons from inside the range and at its ends, and checks
     * the label and the command the robot receives each time.
     */
    private fun assertStepsWithin1To10(label: Int, increment: Int, decrement: Int, command: String) {
        val activity = open().get()
        val robot = connect(activity)
        val value = activity.view(label) as TextView
        /**
         * Each triple is a button, a starting label and the expected label; at 10 the increment
         * stays 10 and at 1 the decrement stays 1, yet a command is still sent with the clamped
         * value, e.g. "fb;10;".
         */
        for ((button, start, expected) in listOf(
            Triple(increment, "5", "6"), Triple(increment, "10", "10"),
            Triple(decrement, "5", "4"), Triple(decrement, "1", "1"),
        )) {
            // The step starts from the label's text, so setting it directly chooses the starting
            // value.
            value.text = start
            activity.view(button).performClick()
            assertEquals(expected, value.text.toString())
            // The command format is name;value; with the new label value, e.g. "rl;4;".
            assertEquals("$command;$expected;", robot.received())
        }
    }

    @Test
    fun forwardBackSpeedStepsWithin1To10() = assertStepsWithin1To10(R.id.fbValueId, R.id.incFB, R.id.decFB, "fb")

    @Test
    fun turnSpeedStepsWithin1To10() = assertStepsWithin1To10(R.id.rlValueId, R.id.incRL, R.id.decRL, "rl")

    @Test
    fun sendingWithNoLinkOrAFailingWriteShowsAMessage() {
        val activity = open().get()
        // Before any connect the socket is null, so a send shows msg7.
        activity.view(R.id.incFB).performClick()
        toast(R.string.msg7)

        val robot = connect(activity)
        // Closing the read end makes the activity's next write fail, which is reported with msg6.
        robot.close()
        activity.view(R.id.incFB).performClick()
        toast(R.string.msg6)
    }
}
