/*
 * Drives a remote device over a Bluetooth serial socket from a single screen. onCreate checks
 * runtime permissions, asks the user to turn Bluetooth on if it is off, and wires the buttons.
 * Pressing connect opens an RFCOMM socket to a fixed address on a worker thread and stores it in
 * the shared mBluetoothSocket field. Every control then goes through sendViaBluetooth, which
 * writes a short semicolon-terminated text command to that socket, and disconnect closes it and
 * swaps the connect and disconnect layers back. Direction buttons send one command on press and
 * another on release, while the speed steppers keep their value only in the on-screen labels.
 */
package com.alnetor.tank

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.alnetor.tank.databinding.ActivityMainBinding
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var mBluetoothAdapter: BluetoothAdapter
    /**
     * Null whenever no link is open. The worker thread in bluetoothConnect sets it, and the UI
     * thread reads it in sendViaBluetooth and disconnect, so every reader has to handle null.
     */
    @Volatile
    private var mBluetoothSocket: BluetoothSocket? = null
    /** The Bluetooth enable request, kept by onCreate until BLUETOOTH_CONNECT is granted (API 31+). */
    private var pendingEnableRequest: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This call only requests permissions; the answer arrives later in
        // onRequestPermissionsResult, so the setup below runs before the user has replied.
        checkPermission()

        // setup bluetooth variables
        val bluetoothManager: BluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        mBluetoothAdapter = bluetoothManager.adapter

        // if Bluetooth is disabled, enable it
        if (!mBluetoothAdapter.isEnabled) {
            // The launcher is registered during onCreate, which the Activity Result API requires.
            // If the user declines to enable Bluetooth, a message is shown and the activity
            // closes.
            val resultLauncher =
                registerForActivityResult(
                    ActivityResultContracts.StartActivityForResult()
                ) { result ->
                    if (result.resultCode != RESULT_OK) {
                        Toast.makeText(this, resources.getString(R.string.msg1), Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            val enableBluetoothIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // From API 31 the request needs BLUETOOTH_CONNECT, so without it the request waits
            // until onRequestPermissionsResult reports the grant.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                resultLauncher.launch(enableBluetoothIntent)
            } else {
                pendingEnableRequest = { resultLauncher.launch(enableBluetoothIntent) }
            }
        }

        // The layers are swapped at once, before the background connect finishes. If the connect
        // fails, bluetoothConnect swaps them back on the UI thread.
        binding.connectBlueId.setOnClickListener {
            bluetoothConnect("00:21:13:00:0C:0E")
            binding.connectLayerId.visibility = View.GONE
            binding.disconnectedId.visibility = View.VISIBLE
        }
        binding.disconnectedId.setOnClickListener { disconnect() }

        // A press shows the pressed drawable and sends the drive command; a release restores the
        // idle drawable and sends the release sequence. Returning false leaves the event
        // unconsumed, so the view's own touch handling still runs.
        binding.upButton.setOnTouchListener { v, event->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.upButton.background = resources.getDrawable(
                        R.drawable.up_button_1,
                        null
                    )
                    sendViaBluetooth("F;")
                }
                MotionEvent.ACTION_UP -> {
                    binding.upButton.background = resources.getDrawable(
                        R.drawable.up_button_0,
                        null
                    )
                    sendViaBluetooth("nop;nop;")
                }
            }
            false
        }

        // Same press and release pattern as the up button, with "B;" sent on press.
        binding.downButton.setOnTouchListener { v, event->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.downButton.background = resources.getDrawable(
                        R.drawable.down_button_1,
                        null
                    )
                    sendViaBluetooth("B;")
                }
                MotionEvent.ACTION_UP -> {
                    binding.downButton.background = resources.getDrawable(
                        R.drawable.down_button_0,
                        null
                    )
                    sendViaBluetooth("nop;nop;")
                }
            }
            false
        }

        // The turning buttons send "C;nop;nop;" on release, not the plain "nop;nop;" that the
        // forward and back buttons send.
        binding.rightButton.setOnTouchListener { v, event->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.rightButton.background = resources.getDrawable(
                        R.drawable.right_button_1,
                        null
                    )
                    sendViaBluetooth("R;")
                }
                MotionEvent.ACTION_UP -> {
                    binding.rightButton.background = resources.getDrawable(
                        R.drawable.right_button_0,
                        null
                    )
                    sendViaBluetooth("C;nop;nop;")
                }
            }
            false
        }

        // Mirror of the right button, with "L;" sent on press.
        binding.leftButton.setOnTouchListener { v, event->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.leftButton.background = resources.getDrawable(
                        R.drawable.left_button_1,
                        null
                    )
                    sendViaBluetooth("L;")
                }
                MotionEvent.ACTION_UP -> {
                    binding.leftButton.background = resources.getDrawable(
                        R.drawable.left_button_0,
                        null
                    )
                    sendViaBluetooth("C;nop;nop;")
                }
            }
            false
        }

        // front back speed control
        binding.incFB.setOnClickListener {
            // The label text is the only store of this speed. It is read, stepped, clamped to
            // 1..10, written back and then sent. Example: with the label at "10", increment gives
            // 11, which is clamped to 10, so "fb;10;" is sent again.
            var fbValue:Int = binding.fbValueId.text.toString().toInt()
            fbValue += 1
            if (fbValue > 10) fbValue = 10
            binding.fbValueId.text = fbValue.toString()
            sendViaBluetooth("fb;$fbValue;")
        }
        binding.decFB.setOnClickListener {
            // Lower bound: with the label at "1", decrement gives 0, which is clamped to 1, and
            // "fb;1;" is sent.
            var fbValue:Int = binding.fbValueId.text.toString().toInt()
            fbValue -= 1
            if (fbValue < 1) fbValue = 1
            binding.fbValueId.text = fbValue.toString()
            sendViaBluetooth("fb;$fbValue;")
        }

        // right left speed control
        binding.incRL.setOnClickListener {
            // Same stepper as the front-back one, stored in rlValueId and sent with the "rl;"
            // prefix.
            var rlValue:Int = binding.rlValueId.text.toString().toInt()
            rlValue += 1
            if (rlValue > 10) rlValue = 10
            binding.rlValueId.text = rlValue.toString()
            sendViaBluetooth("rl;$rlValue;")
        }
        binding.decRL.setOnClickListener {
            var rlValue:Int = binding.rlValueId.text.toString().toInt()
            rlValue -= 1
            if (rlValue < 1) rlValue = 1
            binding.rlValueId.text = rlValue.toString()
            sendViaBluetooth("rl;$rlValue;")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any open socket when the activity is destroyed; does nothing if no socket is
        // open.
        disconnect()
    }

    private fun checkPermission() {
        // Runtime BLUETOOTH_CONNECT and BLUETOOTH_SCAN permissions exist only from API 31, so
        // nothing is requested on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // ask for permission if not granted
            if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                // The request code 100 must match the one checked in onRequestPermissionsResult.
                requestPermissions(arrayOf(Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN), 100)
                return
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 100) {
            // if user dosent give permission (or the request was cancelled), finish the app
            if (grantResults.size < 2 ||
                grantResults[0] != PackageManager.PERMISSION_GRANTED ||
                grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, resources.getString(R.string.msg2), Toast.LENGTH_SHORT).show()
                finish()
            } else {
                pendingEnableRequest?.invoke()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * With a socket, writes the command encoded as UTF-8 bytes to its output stream and shows msg6
     * if the write throws. With no socket, shows msg7 and sends nothing.
     */
    private fun sendViaBluetooth(data:String) {
        mBluetoothSocket?.let {
            try {
                it.outputStream.write(data.toByteArray())
            } catch (e:Exception) {
                Toast.makeText(this, resources.getString(R.string.msg6), Toast.LENGTH_SHORT).show()
            }
        } ?: run {
            Toast.makeText(this, resources.getString(R.string.msg7), Toast.LENGTH_SHORT).show()
        }
    }

    private fun disconnect() {
        if (mBluetoothSocket != null) //If the mBluetoothSocket is busy
        {
            try {
                // The socket is cleared and the layers are swapped only after close returns. If
                // close throws, the exception is dropped and the state stays as it was.
                mBluetoothSocket!!.close() //close connection
                mBluetoothSocket = null
                Toast.makeText(this, resources.getString(R.string.msg7), Toast.LENGTH_SHORT).show()
                binding.disconnectedId.visibility = View.GONE
                binding.connectLayerId.visibility = View.VISIBLE
            } catch (e: Exception) {
            }
        }
    }

    private fun bluetoothConnect(deviceAddress:String) {
        // A new single-thread executor is created for each connect, which keeps the blocking
        // connect call off the UI thread; it is shut down once the task is queued, so its thread
        // ends after the connect.
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        executor.execute {
            try {
                // Cleared first so that a failed device lookup or socket creation leaves no
                // earlier socket in the field.
                mBluetoothSocket = null
                val bluetoothDevice = mBluetoothAdapter.getRemoteDevice(deviceAddress)
                val uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
                mBluetoothSocket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(uuid)
                // Discovery is cancelled before connect because a running discovery slows down a
                // connection attempt.
                mBluetoothAdapter.cancelDiscovery()
                mBluetoothSocket!!.connect()
            } catch (e:Exception) {
                // connection failed: close the socket and show the connect layer again
                try { mBluetoothSocket?.close() } catch (ignored: Exception) {}
                runOnUiThread {
                    binding.connectLayerId.visibility = View.VISIBLE
                    binding.disconnectedId.visibility = View.GONE
                }
                mBluetoothSocket = null
            }
        }
        executor.shutdown()
    }

}
