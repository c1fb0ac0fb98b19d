/*
 * Stand-in for the native library "codecmgr" that com.synorio.Global loads: a working replacement
 * written from Global's callers. It decodes H.264 with Debian's libavcodec (one decoder per
 * channel handle), scales to the draw size with libswscale into ARGB ints, and converts times
 * with the C library's time zone rules.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <libavcodec/avcodec.h>
#include <libswscale/swscale.h>

typedef struct {
	AVCodecContext *ctx;
	AVFrame *frame;
	AVPacket *packet;
	struct SwsContext *sws;
} Slot;

static Slot *slots = NULL;
static int slot_count = 0;

JNIEXPORT void JNICALL Java_com_synorio_Global_CodecMGRInitialize(JNIEnv *env, jclass cls)
{
	av_log_set_level(AV_LOG_QUIET);
}

/* Makes the table of decoder slots, one per channel handle; each decoder opens on first use.
 * Output is always ARGB ints (Global.DXS_IMG_RGB). */
JNIEXPORT jboolean JNICALL Java_com_synorio_Global_CodecMGRCreate(JNIEnv *env, jclass cls, jint count, jint type)
{
	if (slots == NULL) {
		slots = calloc(count, sizeof(Slot));
		slot_count = count;
	}
	return slots != NULL;
}

static Slot *open_slot(int handle)
{
	Slot *s;
	if (slots == NULL || handle < 0 || handle >= slot_count)
		return NULL;
	s = &slots[handle];
	if (s->ctx == NULL) {
		const AVCodec *codec = avcodec_find_decoder(AV_CODEC_ID_H264);
		s->ctx = avcodec_alloc_context3(codec);
		s->ctx->thread_count = 1;
		s->ctx->flags |= AV_CODEC_FLAG_LOW_DELAY;
		if (avcodec_open2(s->ctx, codec, NULL) < 0) {
			avcodec_free_context(&s->ctx);
			return NULL;
		}
		s->frame = av_frame_alloc();
		s->packet = av_packet_alloc();
	}
	return s;
}

/* Decodes one access unit of in[offset .. offset + size) in the handle's own decoder and writes
 * the picture, scaled to draw_w x draw_h, as ARGB ints into out. True only when a picture came out. */
JNIEXPORT jboolean JNICALL Java_com_synorio_Global_CodecMGRDecodeVideo(JNIEnv *env, jclass cls, jint handle,
	jintArray out, jbyteArray in, jint offset, jint src_w, jint src_h, jint draw_w, jint draw_h,
	jint size, jint codec, jboolean key_frame, jboolean two_table)
{
	Slot *s = open_slot(handle);
	jboolean result = JNI_FALSE;
	uint8_t *data;
	if (s == NULL || size <= 0 || draw_w <= 0 || draw_h <= 0
		|| (*env)->GetArrayLength(env, out) < draw_w * draw_h
		|| (*env)->GetArrayLength(env, in) < offset + size)
		return JNI_FALSE;
	if (av_new_packet(s->packet, size) < 0)
		return JNI_FALSE;
	(*env)->GetByteArrayRegion(env, in, offset, size, (jbyte *)s->packet->data);
	if (key_frame)
		s->packet->flags |= AV_PKT_FLAG_KEY;
	if (avcodec_send_packet(s->ctx, s->packet) >= 0
		&& avcodec_receive_frame(s->ctx, s->frame) >= 0) {
		s->sws = sws_getCachedContext(s->sws, s->frame->width, s->frame->height, s->frame->format,
			draw_w, draw_h, AV_PIX_FMT_BGRA, SWS_BILINEAR, NULL, NULL, NULL);
		data = (*env)->GetPrimitiveArrayCritical(env, out, NULL);
		if (s->sws != NULL && data != NULL) {
			uint8_t *dst[4] = { data, NULL, NULL, NULL };
			int stride[4] = { draw_w * 4, 0, 0, 0 };
			sws_scale(s->sws, (const uint8_t * const *)s->frame->data, s->frame->linesize, 0,
				s->frame->height, dst, stride);
			result = JNI_TRUE;
		}
		if (data != NULL)
			(*env)->ReleasePrimitiveArrayCritical(env, out, data, 0);
		av_frame_unref(s->frame);
	}
	av_packet_unref(s->packet);
	return result;
}

JNIEXPORT void JNICALL Java_com_synorio_Global_SetTimeZone(JNIEnv *env, jclass cls, jstring name)
{
	const char *zone = (*env)->GetStringUTFChars(env, name, NULL);
	setenv("TZ", zone, 1);
	tzset();
	(*env)->ReleaseStringUTFChars(env, name, zone);
}

/* utc plus the zone's offset at that moment. */
JNIEXPORT jlong JNICALL Java_com_synorio_Global_LocalTime(JNIEnv *env, jclass cls, jlong utc)
{
	time_t t = (time_t)utc;
	struct tm tm;
	localtime_r(&t, &tm);
	return utc + tm.tm_gmtoff;
}

static struct tm broken_down(jlong local)
{
	time_t t = (time_t)local;
	struct tm tm;
	gmtime_r(&t, &tm);
	return tm;
}

JNIEXPORT jint JNICALL Java_com_synorio_Global_GetYear(JNIEnv *env, jclass cls, jlong t) { return broken_down(t).tm_year + 1900; }
JNIEXPORT jint JNICALL Java_com_synorio_Global_GetMonth(JNIEnv *env, jclass cls, jlong t) { return broken_down(t).tm_mon + 1; }
JNIEXPORT jint JNICALL Java_com_synorio_Global_GetDay(JNIEnv *env, jclass cls, jlong t) { return broken_down(t).tm_mday; }
JNIEXPORT jint JNICALL Java_com_synorio_Global_GetHour(JNIEnv *env, jclass cls, jlong t) { return broken_down(t).tm_hour; }
JNIEXPORT jint JNICALL Java_com_synorio_Global_GetMinute(JNIEnv *env, jclass cls, jlong t) { return broken_down(t).tm_min; }
JNIEXPORT jint JNICALL Java_com_synorio_Global_GetSec(JNIEnv *env, jclass cls, jlong t) { return broken_down(t).tm_sec; }
