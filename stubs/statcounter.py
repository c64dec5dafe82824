#!/usr/bin/python3
# Stand-in for the Statcounter statistics API read by StatistiquesService
# (base URL: property statcounter.api.url, http://localhost:8092).
#   GET /stats -> JSON array of {"page_views","new_page_views","page_title","url"} (values as strings),
#                 read on each request from stubs/statcounter-pages.json (edit it to change the answer).
#   GET /requests -> the requests received so far (path and time), to see what the program asked.
# Standard library only.
import json
import os
import threading
import time
from urllib.parse import urlsplit

from standin import JsonHandler, serve

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, "statcounter-pages.json")
FIELDS = ("page_views", "new_page_views", "page_title", "url")

requests_seen = []
lock = threading.Lock()


class Handler(JsonHandler):
    server_version = "statcounter-standin/1"

    def do_GET(self):
        path = urlsplit(self.path).path.rstrip("/")
        if path == "/stats":
            with lock:
                requests_seen.append({"path": self.path, "time": time.strftime("%Y-%m-%d %H:%M:%S")})
            try:
                with open(DATA, encoding="utf-8") as f:
                    pages = json.load(f)
            except (OSError, ValueError) as e:
                self.send_json(500, {"error": "cannot read %s: %s" % (DATA, e)})
                return
            self.send_json(200, [{k: str(p.get(k, "")) for k in FIELDS} for p in pages])
        elif path == "/requests":
            with lock:
                self.send_json(200, list(requests_seen))
        else:
            self.send_json(404, {"error": "not found"})


if __name__ == "__main__":
    serve(Handler, "statcounter", "127.0.0.1", 8092)
