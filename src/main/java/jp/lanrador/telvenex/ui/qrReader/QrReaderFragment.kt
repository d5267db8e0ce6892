package jp.lanrador.telvenex.ui.qrReader

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.binding.QrScannerBinding
import app.dialog2.Logger
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import qrcode.QRCodeReader
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * State 0 of QrReaderActivity: the camera scanner. Each camera frame's luminance plane goes
 * through the QR reader, and the first text read goes to the activity as a QRCodeScanListener.
 */
class QrReaderFragment : Fragment() {

    interface QRCodeScanListener {
        fun onQrCodeScanned(qrCodeText: String)
    }

    private lateinit var binding: QrScannerBinding
    private val analysisExecutor = Executors.newSingleThreadExecutor()
    private val reader = QRCodeReader()
    private var camera: Camera? = null
    private var torchOn = false

    /**
     * Set by the first read, so the listener hears one code only.
     */
    private val scanned = AtomicBoolean(false)

    /**
     * Reads each camera frame; the first text read goes to the activity.
     */
    val analyzer = ImageAnalysis.Analyzer { image ->
        val text = image.use { decode(it) }
        if (text != null && scanned.compareAndSet(false, true)) {
            (activity as? QRCodeScanListener)?.onQrCodeScanned(text)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QrScannerBinding.inflate(inflater, container, false)
        binding.closeButton.setOnClickListener { requireActivity().onBackPressed() }
        binding.flashButton.setOnClickListener {
            torchOn = !torchOn
            camera?.cameraControl?.enableTorch(torchOn)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The launcher checks the camera permission before opening this screen.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        val future = ProcessCameraProvider.getInstance(requireContext())
        future.addListener({
            try {
                bindCamera(future.get())
            } catch (e: Exception) {
                // No usable camera: the screen stays without a preview.
                Logger.error("QrReaderFragment", e)
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    private fun bindCamera(provider: ProcessCameraProvider) {
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(binding.viewFinder.surfaceProvider)
        val analysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()
        analysis.setAnalyzer(analysisExecutor, analyzer)
        provider.unbindAll()
        camera = provider.bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
    }

    /**
     * The Y plane of a YUV frame is its luminance; rows may be padded to rowStride. Null when the
     * frame holds no readable QR code.
     */
    private fun decode(image: ImageProxy): String? {
        val plane = image.planes[0]
        val bytes = ByteArray(plane.buffer.remaining())
        plane.buffer.get(bytes)
        val source = PlanarYUVLuminanceSource(bytes, plane.rowStride, image.height, 0, 0, image.width, image.height, false)
        return try {
            reader.decode(BinaryBitmap(HybridBinarizer(source)), null).text
        } catch (e: ReaderException) {
            null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        analysisExecutor.shutdown()
    }

    companion object {
        fun create(): QrReaderFragment = QrReaderFragment()
    }
}
