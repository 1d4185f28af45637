/*
 * Stand-in for the native AudioLib library behind
 * com.cydelix.mobile.android.en.audiolib.AudioLibWrapper (not in the tree, served by no registry).
 * Built by build/audiolib.sh with the machine's gcc into libAudioLib.so.
 *
 * It keeps the reference sound (loadChannel) and the recorded blocks (process), reports the level
 * of the last block as RMS, tells speech from silence per block, and scores the recording against
 * the reference: both are cut to their speech part, split into frames, and the frames' energy and
 * zero-crossing curves are compared after stretching the recording to the reference's length.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

#define FRAME 512
/* A block counts as speech above this RMS (or three times the quietest block so far). */
#define SPEECH_RMS 0.02f
/* Speech ends after this many quiet blocks in a row. */
#define QUIET_BLOCKS 4
/* Frames below this share of the loudest frame are silence around the speech. */
#define SILENCE_SHARE 0.1f

typedef struct {
    float *data;
    int length;
    int capacity;
} Channel;

typedef struct {
    float *energy;
    float *crossings;
    int frames;
} Features;

static Channel reference;
static Channel recording;
static Features referenceFeatures;
static float rms;
static float quietestRms = -1;
static int speaking;
static int quietBlocks;

static void channelAppend(Channel *channel, const float *samples, int count, float gain) {
    if (channel->length + count > channel->capacity) {
        int capacity = channel->capacity * 2 + count;
        float *data = realloc(channel->data, sizeof(float) * capacity);
        if (data == NULL) {
            return;
        }
        channel->data = data;
        channel->capacity = capacity;
    }
    for (int i = 0; i < count; i++) {
        channel->data[channel->length + i] = samples[i] * gain;
    }
    channel->length += count;
}

static void channelFree(Channel *channel) {
    free(channel->data);
    memset(channel, 0, sizeof(Channel));
}

static void featuresFree(Features *features) {
    free(features->energy);
    free(features->crossings);
    memset(features, 0, sizeof(Features));
}

static float blockRms(const float *samples, int count) {
    double sum = 0;
    for (int i = 0; i < count; i++) {
        sum += samples[i] * samples[i];
    }
    return count > 0 ? (float) sqrt(sum / count) : 0;
}

/* Energy and zero-crossing rate per frame of the channel's speech part. */
static Features extractFeatures(const Channel *channel) {
    Features features = {0};
    int frames = channel->length / FRAME;
    if (frames == 0) {
        return features;
    }
    float *energy = malloc(sizeof(float) * frames);
    float *crossings = malloc(sizeof(float) * frames);
    float loudest = 0;
    for (int f = 0; f < frames; f++) {
        const float *frame = channel->data + f * FRAME;
        int changes = 0;
        for (int i = 1; i < FRAME; i++) {
            changes += (frame[i - 1] < 0) != (frame[i] < 0);
        }
        energy[f] = blockRms(frame, FRAME);
        crossings[f] = (float) changes / FRAME;
        if (energy[f] > loudest) {
            loudest = energy[f];
        }
    }
    int first = 0;
    int last = frames - 1;
    if (loudest >= SPEECH_RMS) {
        while (energy[first] < loudest * SILENCE_SHARE) {
            first++;
        }
        while (energy[last] < loudest * SILENCE_SHARE) {
            last--;
        }
        features.frames = last - first + 1;
        features.energy = malloc(sizeof(float) * features.frames);
        features.crossings = malloc(sizeof(float) * features.frames);
        for (int f = 0; f < features.frames; f++) {
            features.energy[f] = energy[first + f] / loudest;
            features.crossings[f] = crossings[first + f];
        }
    }
    free(energy);
    free(crossings);
    return features;
}

/* The curve's value at position f of a curve stretched from length frames to length target. */
static float stretched(const float *curve, int frames, int target, int f) {
    if (target < 2 || frames < 2) {
        return curve[0];
    }
    float position = (float) f * (frames - 1) / (target - 1);
    int index = (int) position;
    if (index >= frames - 1) {
        return curve[frames - 1];
    }
    float share = position - index;
    return curve[index] * (1 - share) + curve[index + 1] * share;
}

/* Pearson correlation of the reference curve with the stretched recording curve. */
static float correlation(const float *ref, int refFrames, const float *rec, int recFrames) {
    double sumRef = 0, sumRec = 0;
    for (int f = 0; f < refFrames; f++) {
        sumRef += ref[f];
        sumRec += stretched(rec, recFrames, refFrames, f);
    }
    double meanRef = sumRef / refFrames, meanRec = sumRec / refFrames;
    double covariance = 0, varianceRef = 0, varianceRec = 0;
    for (int f = 0; f < refFrames; f++) {
        double a = ref[f] - meanRef;
        double b = stretched(rec, recFrames, refFrames, f) - meanRec;
        covariance += a * b;
        varianceRef += a * a;
        varianceRec += b * b;
    }
    if (varianceRef < 1e-9 || varianceRec < 1e-9) {
        /* A flat curve matches only a flat curve. */
        return varianceRef < 1e-9 && varianceRec < 1e-9 ? 1 : 0;
    }
    return (float) (covariance / sqrt(varianceRef * varianceRec));
}

/* How alike the recording's speech is to the reference's: -1..1, 0 when either has none. */
static float computeMatch(const Features *recorded) {
    if (referenceFeatures.frames == 0 || recorded->frames == 0) {
        return 0;
    }
    float energy = correlation(referenceFeatures.energy, referenceFeatures.frames, recorded->energy, recorded->frames);
    float crossings = correlation(referenceFeatures.crossings, referenceFeatures.frames, recorded->crossings, recorded->frames);
    return (energy + crossings) / 2;
}

static void reset(void) {
    channelFree(&reference);
    channelFree(&recording);
    featuresFree(&referenceFeatures);
    rms = 0;
    quietestRms = -1;
    speaking = 0;
    quietBlocks = 0;
}

#define NATIVE(type, name) JNIEXPORT type JNICALL Java_com_cydelix_mobile_android_en_audiolib_AudioLibWrapper_##name

NATIVE(void, initAnalyserLib)(JNIEnv *env, jobject self) {
    reset();
}

NATIVE(void, destroyAnalyserLib)(JNIEnv *env, jobject self) {
    reset();
}

/* Clears the reference channel and returns how many samples it held. */
NATIVE(jfloat, prepareLoadChannel)(JNIEnv *env, jobject self) {
    float cleared = (float) reference.length;
    channelFree(&reference);
    featuresFree(&referenceFeatures);
    return cleared;
}

NATIVE(void, loadChannel)(JNIEnv *env, jobject self, jfloatArray samples, jint count, jfloat gain) {
    jfloat *data = (*env)->GetFloatArrayElements(env, samples, NULL);
    channelAppend(&reference, data, count, gain);
    (*env)->ReleaseFloatArrayElements(env, samples, data, JNI_ABORT);
}

NATIVE(void, finalizeLoadChannel)(JNIEnv *env, jobject self) {
    featuresFree(&referenceFeatures);
    referenceFeatures = extractFeatures(&reference);
}

NATIVE(void, updateRMS)(JNIEnv *env, jobject self, jfloatArray samples, jint count) {
    jfloat *data = (*env)->GetFloatArrayElements(env, samples, NULL);
    rms = blockRms(data, count);
    (*env)->ReleaseFloatArrayElements(env, samples, data, JNI_ABORT);
}

NATIVE(jfloat, getRMS)(JNIEnv *env, jobject self) {
    return rms;
}

/* Records the block and tells whether speech is going on. */
NATIVE(jboolean, process)(JNIEnv *env, jobject self, jfloatArray samples, jint count) {
    jfloat *data = (*env)->GetFloatArrayElements(env, samples, NULL);
    channelAppend(&recording, data, count, 1);
    rms = blockRms(data, count);
    (*env)->ReleaseFloatArrayElements(env, samples, data, JNI_ABORT);

    if (quietestRms < 0 || rms < quietestRms) {
        quietestRms = rms;
    }
    if (rms > SPEECH_RMS && rms > quietestRms * 3) {
        speaking = 1;
        quietBlocks = 0;
    } else if (speaking && ++quietBlocks >= QUIET_BLOCKS) {
        speaking = 0;
    }
    return speaking ? JNI_TRUE : JNI_FALSE;
}

NATIVE(jfloat, getMatch)(JNIEnv *env, jobject self) {
    Features recorded = extractFeatures(&recording);
    float match = computeMatch(&recorded);
    featuresFree(&recorded);
    return match;
}

/* Score 0..1: the match, lowered when the speech is much shorter or longer than the reference. */
NATIVE(jfloat, getRating)(JNIEnv *env, jobject self) {
    Features recorded = extractFeatures(&recording);
    float match = computeMatch(&recorded);
    float rating = 0;
    if (match > 0) {
        float shorter = recorded.frames < referenceFeatures.frames ? recorded.frames : referenceFeatures.frames;
        float longer = recorded.frames > referenceFeatures.frames ? recorded.frames : referenceFeatures.frames;
        rating = match * sqrtf(shorter / longer);
    }
    featuresFree(&recorded);
    return rating;
}
