#!/usr/bin/env python3
"""Stand-in for the driver app's API server, and for the payment provider's page that its payment
answer links to (a billing stand-in: the page always answers unpaid). It keeps one driver's record
in memory and answers each request from it. Usage: python3 stubs/api_server.py PORT"""
import html
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlencode, urlparse

COMPLETE, FAILED = 200, 400  # the app's ApiResponseFlags
IMAGES = os.path.join(os.path.dirname(os.path.abspath(__file__)), "images")
DRIVER = {
    "access_token": "stub-driver-token",
    "currency": "SAR",
    "presets": {"1": [50, 100, 200, 500]},  # by city id
    "cards": [{"id": "c1", "brand": "VISA", "last4": "1234"},
              {"id": "c2", "brand": "MADA", "last4": "5678"},
              {"id": "c3", "brand": "AMEX", "last4": "9012"}],
    "vehicles": [dict(zip(("vehicle_id", "driver_vehicle_mapping_id", "brand", "model_name", "vehicle_no",
                           "driver_vehicle_mapping_status", "vehicle_status", "vehicle_online", "city_id"), v))
                 for v in ((1, 11, "Toyota", "Camry", "ABC 123", -1, 0, 0, 1),
                           (2, 12, "Hyundai", "Accent", "DEF 456", 0, 0, 0, 1),
                           (3, 13, "Kia", "Rio", "GHI 789", 1, 1, 0, 1),
                           (4, 14, "Nissan", "Sunny", "JKL 012", 1, 0, 0, 1))],
}


def failed(error):
    return {"flag": FAILED, "error": error}


def complete(**fields):
    return dict(flag=COMPLETE, **fields)


def find(items, key, value):
    return next((item for item in items if str(item[key]) == str(value)), None)


def amount_list(req, host):
    presets = DRIVER["presets"].get(req.get("city_id"))
    if presets is None:
        return failed("No preset amounts for this city")
    return complete(currency=DRIVER["currency"],
                    amount_list=[{"amount": a, "image": f"{host}/images/{a}.png"} for a in presets])


def pay_cards(req, host):
    amount = req.get("amount")
    if not isinstance(amount, int) or amount <= 0:
        return failed("The amount must be more than 0")
    if not req.get("currency"):
        return failed("The currency is missing")
    query = urlencode({"amount": amount, "currency": req["currency"], "method": req.get("tnxfor", "")})
    return complete(html_link=f"{host}/payment_page?{query}")


def delete_card(req, host):
    card = find(DRIVER["cards"], "id", req.get("card_id"))
    if card is None:
        return failed("Unknown card")
    DRIVER["cards"].remove(card)
    return complete(message="Card deleted")


def vehicle_action(change):
    def action(req, host):
        vehicle = find(DRIVER["vehicles"], "driver_vehicle_mapping_id", req.get("driver_vehicle_mapping_id"))
        if vehicle is None:
            return failed("Unknown vehicle")
        if change in (make_primary, go_online) and vehicle["driver_vehicle_mapping_status"] != 1:
            return failed("This vehicle is not approved")
        return complete(message=change(vehicle, req))
    return action


def make_primary(vehicle, req):
    for v in DRIVER["vehicles"]:
        v["vehicle_status"] = int(v is vehicle)
    return "Primary vehicle changed"


def update_vehicle(vehicle, req):
    vehicle["vehicle_no"] = req.get("vehicle_no", "")
    return "Vehicle updated"


def delete_vehicle(vehicle, req):
    DRIVER["vehicles"].remove(vehicle)
    return "Vehicle deleted"


def go_online(vehicle, req):
    for v in DRIVER["vehicles"]:
        v["vehicle_online"] = int(v is vehicle and req.get("flag") == "1")
    return f"You are online with {vehicle['brand']} {vehicle['model_name']} ({vehicle['vehicle_no']})"


ACTIONS = {
    "/get_amount_list": amount_list,
    "/pay_cards": pay_cards,
    "/fetch_cards": lambda req, host: complete(data=DRIVER["cards"]),
    "/delete_card": delete_card,
    "/fetch_vehicles": lambda req, host: complete(data=DRIVER["vehicles"]),
    "/make_vehicle_primary": vehicle_action(make_primary),
    "/update_vehicle": vehicle_action(update_vehicle),
    "/delete_vehicle": vehicle_action(delete_vehicle),
    "/change_availability": vehicle_action(go_online),
}


class Handler(BaseHTTPRequestHandler):
    def send(self, code, kind, body):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlparse(self.path)
        image = os.path.join(IMAGES, os.path.basename(url.path))
        if url.path.startswith("/images/") and os.path.isfile(image):
            with open(image, "rb") as f:
                return self.send(200, "image/png", f.read())
        if url.path == "/payment_page":
            query = parse_qs(url.query)
            query = {k: html.escape(query.get(k, [""])[0]) for k in ("amount", "currency", "method")}
            page = ("<h1>Payment</h1><p>{amount} {currency} by {method}</p>"
                    "<form method='post'><button>Pay</button></form>").format_map(query)
            return self.send(200, "text/html", page.encode())
        self.send(404, "text/plain", b"Not found")

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        path = urlparse(self.path).path
        if path == "/payment_page":
            return self.send(200, "text/html", b"<h1>Unpaid</h1><p>This payment page is a stand-in.</p>")
        if path not in ACTIONS:
            return self.send(404, "text/plain", b"Not found")
        if self.headers.get_content_type() == "application/json":
            req = json.loads(body)
        else:
            req = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        if req.get("access_token") != DRIVER["access_token"]:
            answer = failed("Unknown access token")
        else:
            answer = ACTIONS[path](req, "http://" + self.headers["Host"])
        self.send(200, "application/json", json.dumps(answer).encode())


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
