package com.fentalix.sdk;

import java.io.Closeable;
import java.io.OutputStream;

/** Task that writes the request to an {@link OutputStream} */
class RequestCompute extends CloseOperation<HttpRequest> {

  final HttpRequest request;

  final OutputStream stream;

  /**
   * Create compute task
   */
  RequestCompute(final HttpRequest request, final Closeable input,
                 final boolean output, final OutputStream stream) {
    super(input, output);
    this.request = request;
    this.stream = stream;
  }

  @Override
  protected HttpRequest compute() {
    return request.writeTo(stream);
  }

}
