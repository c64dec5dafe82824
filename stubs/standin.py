#!/usr/bin/python3
# Shared by the stand-ins of stubs/ (ultramsg.py, smsgateway.py, statcounter.py): the JSON answer,
# the request log line, and the server start (options --host/--port, HTTPS with the certificate
# made by stubs/start when asked). Standard library only.
import argparse
import json
import os
import ssl
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

RUN = os.path.join(os.path.dirname(os.path.abspath(__file__)), "run")


class JsonHandler(BaseHTTPRequestHandler):

    def send_json(self, status, obj):
        data = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        print("%s - %s" % (self.address_string(), fmt % args), flush=True)


def serve(handler, name, host, port, tls=False):
    ap = argparse.ArgumentParser()
    ap.add_argument("--host", default=host)
    ap.add_argument("--port", type=int, default=port)
    if tls:
        ap.add_argument("--cert", default=os.path.join(RUN, "cert.pem"))
        ap.add_argument("--key", default=os.path.join(RUN, "key.pem"))
    args = ap.parse_args()
    os.makedirs(RUN, exist_ok=True)
    srv = ThreadingHTTPServer((args.host, args.port), handler)
    if tls:
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(args.cert, args.key)
        # handshake in the handler thread, so that one stalled client does not block accept()
        srv.socket = ctx.wrap_socket(srv.socket, server_side=True, do_handshake_on_connect=False)
    print("%s stand-in on %s://%s:%d" % (name, "https" if tls else "http", args.host, args.port), flush=True)
    srv.serve_forever()
