package net.gotev.uploadservice.okhttp;

import net.gotev.uploadservice.http.impl.HurlStack;

/**
 * Stand-in for uploadservice-okhttp's stack (not served): uploads go through uploadservice's own
 * HttpURLConnection stack.
 */
public class OkHttpStack extends HurlStack {
}
