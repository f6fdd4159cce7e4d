package com.ralbenex.photoretouch.progress.video.codec1;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralbenex.photoretouch.utils.opencv.OpenCVUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Decodes the first video track of srcPath and passes each frame through
 * OpenCVUtils.changeImageToVideo. It then re-encodes the frames and muxes them into dstPath as
 * MPEG-4. Results go to the progress handler as START, PROGRESS, ERROR, CANCEL or COMPLETE
 * messages.
 */
public class VideoCodecTask {

    private static final String tag = "test_";

    /**
     * A decoded frame paired with the BufferInfo whose size, timestamp and flags are used when it
     * is queued to the encoder.
     */
    class Frame {
        MediaCodec.BufferInfo videoInfo;
        byte[] data;

        public Frame(MediaCodec.BufferInfo videoInfo, byte[] data) {
            this.videoInfo = videoInfo;
            this.data = data;
        }
    }

    private int videoRotation = 0;
    private VideoCodecModel mVideo;
    private Handler mProgressHandler;
    private boolean mCancel;
    private boolean mDelete;
    private SimpleDateFormat videoTimeFormat;

    /**
     * Message what codes. PROGRESS carries arg1 = current position in ms and arg2 = duration in
     * ms.
     */
    public static final int PROGRESS = 0;

    public static final int CANCEL = 1;

    public static final int ERROR = 2;

    public static final int START = 3;

    public static final int COMPLETE = 4;

    private MediaExtractor extractor;
    private MediaCodec mediaDecode, mediaEncode;//编解码器
    private MediaMuxer muxer;
    private ByteBuffer[] decodeInputBuffers, decodeOutputBuffers;
    private MediaCodec.BufferInfo decodeBufferInfo;//解码输出的buffer信息

    private DecodeRunnable decodeRunnable;
    private EncodeRunnable encodeRunnable;

    private Bitmap maskBmp;
    private Rect maskRect;


    private int videoMaxInputSize = 0;
    private long videoDuration;
    private int videoWidth, videoHeight;
    private int videoDecodeColor = NativeUtils.NV21, videoEncodeColor = NativeUtils.NV21;//解码后的数据通道
    /**
     * 5000 µs, so each timed dequeue waits at most 5 ms.
     */
    private static final long DEFAULT_TIMEOUT_US = 5000;
    /**
     * FIFO hand-off between the decode thread (adds) and the encode thread (removes). Adds and
     * removes lock on MediaCodec.class.
     */
    private ArrayList<Frame> timeDataContainer;

    private volatile boolean decodeOver = false, encoding = false;
    private int videoTrackIndex = -1;
    private MediaFormat format;

    public VideoCodecTask(VideoCodecModel mVideo) {
        this.mVideo = mVideo;

        videoTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        timeDataContainer = new ArrayList<>();

    }

    public VideoCodecTask setProgressHandler(Handler mProgressHandler) {
        this.mProgressHandler = mProgressHandler;
        return this;
    }


    /**
     * mask must be non-null because it is read here. maskRect must be set before start(), since
     * init() reads its bounds.
     */
    public VideoCodecTask setMaskBmpAndRect(Bitmap mask, Rect maskRect) {
        this.maskBmp = mask;
        this.maskRect = maskRect;
        Log.i(tag, " ======== =mask: " + mask.getWidth() + "   " + mask.getHeight());
        return this;
    }


    /**
     * 开始编码--
     */
    public void start() {
        // The handler must already be set. A missing source file reports ERROR on the caller's
        // thread and starts no threads.
        if (!new File(mVideo.srcPath).exists()) {
            mProgressHandler.obtainMessage(ERROR, mVideo).sendToTarget();
            return;
        }
        mProgressHandler.obtainMessage(START, mVideo).sendToTarget();

        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (!init(mVideo.srcPath, mVideo.dstPath)) {
                    mProgressHandler.obtainMessage(ERROR, mVideo).sendToTarget();
                    return;
                }
                // Both exist before either starts: the decode thread wakes encodeRunnable.
                decodeRunnable = new DecodeRunnable();
                encodeRunnable = new EncodeRunnable();
                decodeRunnable.start();
                encodeRunnable.start();
            }
        };
        new Thread(progressRunnable).start();
    }

    /**
     * initDecoder
     *
     * @param inputPath  视频输入路径
     * @param outputPath 视频 输出路径
     */
    private boolean init(String inputPath, String outputPath) {
        // Runs on the worker thread started by start(). The width and height read from the
        // retriever are overwritten by the track format below. A rotation that fails to parse
        // leaves videoRotation at 0. Returns false when the source, the destination or the decoder
        // cannot be opened.
        Log.i(tag, "------ " + inputPath + "    " + outputPath);

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(inputPath);
            videoWidth = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            String bitrateStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
            try {
                videoRotation = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            Log.d(tag, "视频的码率是" + bitrateStr);
            Log.d(tag, "视频的旋转角度是" + videoRotation);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(inputPath);

            String trackMime = null;
            // Picks the first track whose mime starts with "video/". If none matches,
            // videoTrackIndex stays -1 and trackMime holds the last track's mime.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                trackMime = mime;
                Log.i(tag, " ---------- " + mime + "   " + (format.containsKey(MediaFormat.KEY_WIDTH) ? format.getInteger(MediaFormat.KEY_WIDTH) : ""));
                if (mime.startsWith("video/")) {
                    videoTrackIndex = i;
                    this.format = format;
                    break;
                }
                if (mime.startsWith("audio/")) {

                }
            }

            // 启动选取的轨迹通道
            Log.i(tag, " -----end----- " + trackMime);
            extractor.selectTrack(videoTrackIndex);

            // 获取视频宽高
            videoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
            videoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
            videoMaxInputSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);


            //mediaFormat中有关于视频的长度的信息。。
            videoDuration = format.getLong(MediaFormat.KEY_DURATION);

            // The output frame swaps sides for 90° and 270°. For example, 1920x1080 at rotation 90
            // gives an encoder size of 1080x1920; 0° and 180° keep the size.
            if (videoRotation == 90 || videoRotation == 270) {
                dstWidth = videoHeight;
                dstHeight = videoWidth;
            } else {
                dstWidth = videoWidth;
                dstHeight = videoHeight;
            }
            // Duration in µs becomes ms for progress. For example, 10,000,000 µs gives mMax =
            // 10000.
            mMax = (int) (videoDuration / 1000);

            // Sends geometry, rotation, colors and the mask rectangle to native code before any
            // frame exists. At this point videoDecodeColor is still the NV21 default.
            OpenCVUtils.changeVideoConfig(maskBmp, videoWidth, videoHeight, videoRotation, videoDecodeColor, videoEncodeColor, maskRect.left, maskRect.top, maskRect.width(), maskRect.height());


            Log.d(tag, "videoWidth=" + videoWidth + ",videoHeight=" + videoHeight + ",videoMaxInputSize=" + videoMaxInputSize + ",videoDuration=" + videoDuration + ",videoRotation=" + videoRotation);

            // The muxer is only created here. It is started in encode() once the encoder reports
            // its output format.
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            initMediaDecode(trackMime);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return mediaDecode != null;
    }

    /**
     * 初始化解码器
     *
     * @param videoMime
     */
    private void initMediaDecode(String videoMime) {
        //初始化一个解码器
        try {
            mediaDecode = MediaCodec.createDecoderByType(videoMime);
            // 第四个参数为编码 解码方式，1为编码、0为解码
            mediaDecode.configure(format, null, null, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If creation failed, the decode buffers stay null and init() reports the failure.
        if (mediaDecode == null) {
            Log.e(tag, "create mediaDecode failed");
            return;
        }
        mediaDecode.start();
        decodeInputBuffers = mediaDecode.getInputBuffers();
        decodeOutputBuffers = mediaDecode.getOutputBuffers();
        decodeBufferInfo = new MediaCodec.BufferInfo();
    }


    /**
     * Called from decode() on the decoder's output format change, so videoDecodeColor is already
     * known. Both colors and the current date text go to NativeUtils.
     */
    private void initMediaEncode() {
        Object[] results = MediaCodecUtils.initEncoder(dstWidth, dstHeight);
        mediaEncode = (MediaCodec) results[0];
        videoEncodeColor = ((MediaFormat) results[1]).getInteger(MediaFormat.KEY_COLOR_FORMAT);

        NativeUtils.fixColorFormat(videoDecodeColor, videoEncodeColor);
        NativeUtils.fixTextArea(videoTimeFormat.format(new Date()));

        if (mediaEncode == null) {
            Log.e(tag, "create mediaEncode failed");
            return;
        }
        mediaEncode.start();
    }


    private int dstWidth;
    private int dstHeight;
    private int mProgress;
    private int mMax;


    /**
     * 解码方法   从MediaExtractor提取一帧到解码器中解码。
     */
    private void extract() {
        // A timeout of -1 blocks until an input buffer is free.
        int inIndex = mediaDecode.dequeueInputBuffer(-1);
        if (inIndex < 0) {
            Log.d(tag, "=========== code over =======");
            return;
        }
        ByteBuffer buffer = decodeInputBuffers[inIndex];
        buffer.clear();
        int sampleSize = extractor.readSampleData(buffer, 0);//视频每一帧大小
        if (sampleSize < 0) {
            //如果sampleSize小于0表示已经读到最后一帧了
            //这里读到了最后一帧了
            Log.d(tag, "extract Over");
            // The buffer just taken carries the end of stream to the decoder. Its last frames are
            // drained until its own end of stream comes out, which ends the decode loop.
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            info.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
            decode(info, inIndex);
            while (!decodeOver) {
                decode(info, -1);
            }
            return;
        } else {
            // 将提取的buffer信息填充到MediaCodec.BufferInfo中
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            info.offset = 0;
            info.size = sampleSize;
            info.flags = extractor.getSampleFlags();//视频帧类型，这里一般是MediaCodec.BUFFER_FLAG_KEY_FRAME，视频帧的第一帧就是MediaCodec.BUFFER_FLAG_KEY_FRAME
            info.presentationTimeUs = extractor.getSampleTime();//表示这一帧的时间戳
            // Queued before advance(), so the flags and time read above still belong to this
            // sample.
            decode(info, inIndex);
            // 移动到视频文件的下一个地址
            extractor.advance();
        }
    }

    /**
     * Per-frame duration of changeImageToVideo in ms. A leading 0 is added before the first frame.
     */
    long time = 0;
    List<Long> timeList = new ArrayList<>();

    /**
     * Runs on the decode thread. A frame is queued for encoding only after native processing, and
     * the queued array is the one passed to changeImageToVideo.
     */
    private void handleFrameData(byte[] data, MediaCodec.BufferInfo info) {
        if (data == null) {
            return;
        }

        if (time == 0) {
            timeList.add(time);
        }

        time = System.currentTimeMillis();
        OpenCVUtils.changeImageToVideo(data, videoWidth, videoHeight);
        timeList.add(System.currentTimeMillis() - time);

        // Progress in ms. For example, 2,500,000 µs gives 2500.
        mProgress = (int) (info.presentationTimeUs / 1000);
        mProgressHandler.obtainMessage(PROGRESS, mProgress, mMax, mVideo).sendToTarget();
        synchronized (MediaCodec.class) {
            timeDataContainer.add(new Frame(info, data));
        }
    }

    /**
     * The isEmpty check runs outside the lock. Only the encode thread removes entries.
     */
    private Frame getFrameData() {
        if (timeDataContainer.isEmpty()) {
            return null;
        }

        synchronized (MediaCodec.class) {
            // Removing index 0 keeps frames in decode order for the encoder.
            return timeDataContainer.remove(0);
        }
    }


    /**
     * @param bufferInfo 填充了Buffer中的数据信息，包括可读区域的范围大小，该Buffer的时间戳，该Buffer是否为关键帧句等
     * @param inIndex    表示此时可用Buffer的索引值; -1 only drains the output
     */
    private void decode(MediaCodec.BufferInfo bufferInfo, int inIndex) {
        // Each call queues one sample and then waits up to 5 ms for output. Frames that are not
        // ready yet are picked up on later calls.
        try {
            if (inIndex >= 0) {
                mediaDecode.queueInputBuffer(inIndex, 0, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);
            }

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int outIndex = mediaDecode.dequeueOutputBuffer(info, DEFAULT_TIMEOUT_US);
            switch (outIndex) {
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED://当创建了一个新的编解码器时进行格式更改
                    MediaFormat newFormat = mediaDecode.getOutputFormat();
                    Log.d(tag, "New format " + newFormat);
                    //获取解码器的色彩格式，颜色控制
                    if (newFormat != null && newFormat.containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
                        videoDecodeColor = newFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                        Log.d(tag, "decode extract get videoDecodeColor =" + videoDecodeColor);
                    }
                    // The encoder exists only after this format change. No frame is queued before
                    // the first output buffer, so encode() never runs earlier.
                    initMediaEncode();
                    break;
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED://输出缓冲区已经更改,client应该重新指向它们。
                    Log.d(tag, "INFO_OUTPUT_BUFFERS_CHANGED");
                    decodeOutputBuffers = mediaDecode.getOutputBuffers();
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:  //客户端请求一个输出缓冲区需要超时的返回值。
                    Log.d(tag, "dequeueOutputBuffer timed out!");
                    break;
                default:
                    break;
            }

            // One buffer has been decoded
            while (outIndex >= 0) {
                //获取解码后的数据
                ByteBuffer outputBuffer = decodeOutputBuffers[outIndex];
                // Copies the frame out so the decoder's buffer can be released straight away.
                byte[] frameData = new byte[info.size];

                Log.e(tag, " ----------------buffer.size: " + info.size + "   " + outputBuffer.remaining() + "   " + outputBuffer.hasRemaining());
                outputBuffer.get(frameData);
                outputBuffer.clear();

                // The frame is stamped with the decoder's BufferInfo for this output, which the
                // queue keeps, so the next output gets a new one. Its end of stream ends decoding.
                handleFrameData(frameData, info);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    decodeOver = true;
                }
                // Return the buffer to our pool.
                mediaDecode.releaseOutputBuffer(outIndex, false);
                info = new MediaCodec.BufferInfo();
                outIndex = mediaDecode.dequeueOutputBuffer(info, DEFAULT_TIMEOUT_US);
            }
        } catch (MediaCodec.CryptoException e) {
            e.printStackTrace();
        }
    }

    /**
     * 编码方法   从解码器中读取数据到编码器中进行编码。
     */
    private void encode() {
        // Encodes at most one queued frame per call. A null frame simply returns; with no free
        // input buffer within 5 ms the frame goes back to the head of the queue for the next call.
        try {

            Frame frameData = getFrameData();
            if (frameData == null)
                return;

            byte[] indata = frameData.data;
            // After the end of stream the encoder is waited on until it hands out its last frames.
            long timeout = (frameData.videoInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 ? -1 : DEFAULT_TIMEOUT_US;

            //将需要编码的原始数据的索引赋值给mediaCodec
            int inputIndex = mediaEncode.dequeueInputBuffer(DEFAULT_TIMEOUT_US);
            Log.d(tag, "---------------------5-------------------------- " + inputIndex);

            if (inputIndex < 0) {
                Log.d(tag, "dequeueInputBuffer return inputIndex " + inputIndex + ",then break");
                synchronized (MediaCodec.class) {
                    timeDataContainer.add(0, frameData);
                }
                return;
            }

            ByteBuffer inputBuffer = mediaEncode.getInputBuffers()[inputIndex];//获取输入buffer  利用inputIndex
            inputBuffer.clear();//重置此缓冲区。
            inputBuffer.put(indata);//填充新数据
            // Limits the readable region to the size recorded for the frame.
            inputBuffer.limit(frameData.videoInfo.size);
            //将要编码的帧加入到输出队列
            mediaEncode.queueInputBuffer(inputIndex, 0, indata.length, frameData.videoInfo.presentationTimeUs, frameData.videoInfo.flags);

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            //获得输出数据的索引
            int outputIndex = mediaEncode.dequeueOutputBuffer(info, timeout);
            switch (outputIndex) {
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED://当创建了一个新的编解码器时进行格式更改
                    MediaFormat newFormat = mediaEncode.getOutputFormat();
                    // Carries the source rotation into the output track format.
                    newFormat.setInteger(MediaFormat.KEY_ROTATION, videoRotation);
                    Log.d(tag, "mediaEncode find New format " + newFormat);
                    // The track must be added and the muxer started before the first
                    // writeSampleData. The encoder reports this format change before its first
                    // output buffer.
                    videoTrackIndex = muxer.addTrack(newFormat);
                    muxer.start();
                    break;
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED://输出缓冲区已经更改,client应该重新指向它们。
                    Log.d(tag, "INFO_OUTPUT_BUFFERS_CHANGED");
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:  //客户端请求一个输出缓冲区需要超时的返回值。
                    Log.d(tag, "dequeueOutputBuffer timed out!");
                    break;
                default:
                    break;
            }

            // One buffer has been encoded
            while (outputIndex >= 0) {
                //获得编码后的数据
                ByteBuffer outputBuffer = mediaEncode.getOutputBuffers()[outputIndex];
                //将编码后的数据写入文件中 (the empty end-of-stream buffer holds no frame)
                if (info.size > 0) {
                    muxer.writeSampleData(videoTrackIndex, outputBuffer, info);
                }
                Log.d(tag, "writeSampleData:" + info.size);
                //清除缓存数据，重置此缓冲区，以接收新的编码数据。
                mediaEncode.releaseOutputBuffer(outputIndex, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
                //开始编码下一帧
                outputIndex = mediaEncode.dequeueOutputBuffer(info, timeout);

            }
        } catch (MediaCodec.CryptoException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * task over
     */
    public void onEnd() {
        // CANCEL carries the "delete" flag in the message data. COMPLETE first logs timings when
        // a frame was decoded (timeList then holds the 0 entry plus the frame times).
        if (mCancel) {
            Message msg = mProgressHandler.obtainMessage(CANCEL, mVideo);
            Bundle bundle = new Bundle();
            bundle.putBoolean("delete", mDelete); //true 删除， false 不删除
            msg.setData(bundle);
            msg.sendToTarget();
        } else {

            Collections.sort(timeList);

            if (timeList.size() > 1) {
                Log.i(tag, " 耗时： " + timeList.get(1) + "   " + timeList.get(timeList.size() - 1));
            }
            mProgressHandler.obtainMessage(COMPLETE, mVideo).sendToTarget();
        }
    }

    /**
     * Releases the extractor, the codecs, the muxer, then the native side. A muxer that was never
     * started cannot be stopped, but is still released.
     */
    private void release() {
        timeDataContainer.clear();
        try {
            extractor.release();

            mediaDecode.release();
            if (mediaEncode != null) {
                mediaEncode.release();
            }

            try {
                muxer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            muxer.release();

            NativeUtils.release();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Feeds one sample per pass until decodeOver, and wakes the encoder after each one. An
     * exception (codecs that failed or were released) is logged and ends the loop.
     */
    private class DecodeRunnable extends Thread {

        @Override
        public void run() {
            decodeOver = false;
            while (!decodeOver) {
                try {
                    extract();
                    Log.i(tag, " -------- - seccess  extract");
                } catch (Exception e) {
                    Log.e(tag, e.toString());
                    decodeOver = true;
                }
                synchronized (encodeRunnable) {
                    encodeRunnable.notify();
                }
            }
        }
    }

    /**
     * Drains the queue, exits once it is empty and decoding is over, and otherwise waits for a
     * notify. An IllegalStateException releases everything, sends ERROR and stops.
     */
    private class EncodeRunnable extends Thread {
        @Override
        public void run() {
            encoding = true;
            while (encoding) {
                if (!timeDataContainer.isEmpty()) {
                    try {
                        encode();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        encoding = false;
                        release();
                        mProgressHandler.obtainMessage(ERROR, mVideo).sendToTarget();
                        mProgressHandler = null;
                        return;
                    }
                    continue;
                }

                // The end flag is read before the queue, so a last frame queued just before the
                // flag was set is still encoded.
                if (decodeOver && timeDataContainer.isEmpty()) {
                    break;
                }

                try {
                    synchronized (encodeRunnable) {
                        // wait() runs on this thread object, which is the same monitor as
                        // encodeRunnable. Both are checked again under it, so a notify sent since
                        // the checks above is not lost.
                        if (!decodeOver && timeDataContainer.isEmpty()) {
                            wait();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Resources are released before the end message is sent. Clearing the handler stops
            // any later messages.
            release();

            encoding = false;
            //结束，回调
            onEnd();
            mProgressHandler = null;
        }
    }


    //用户主动取消
    public void cancel(boolean delete) {
        // Both loop flags are cleared so each thread exits. The notify wakes a waiting encoder,
        // which then releases and sends CANCEL. encodeRunnable must already exist.
        this.mCancel = true;
        this.mDelete = delete;
        this.decodeOver = true;
        this.encoding = false;

        synchronized (encodeRunnable) {
            encodeRunnable.notify();
        }
    }
}
