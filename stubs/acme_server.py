#!/usr/bin/env python3
"""Stand-in for the maker's web server (acme.example), for running and testing Learn Words here.

It receives and keeps the feedback, the install-referrer report and the device registrations and
updates; serves the privacy page; answers whether its word pack is newer than the app's; and
serves lw.zip, made from the learnwords.db it holds. GET /received lists what it has received.

    python3 stubs/acme_server.py [port]        (default 18765, on 127.0.0.1)

Point the app at it with LEARNWORDS_SERVER=http://127.0.0.1:18765 (README). The word pack it
holds is the app's bundled learnwords.db (src/main/assets) with the words in PACK_WORDS added;
lw.zip carries each added word's picture, stubs/pack/<word>.webp (a plain solid-colour placeholder).
"""
import io
import json
import os
import shutil
import sqlite3
import sys
import tempfile
import threading
import zipfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote_plus

HERE = os.path.dirname(os.path.abspath(__file__))
BUNDLED_DB = os.path.join(HERE, '..', 'src', 'main', 'assets', 'learnwords.db')
# Words the held pack has beyond the bundled list: (words, type, catogery, description). They are
# version "2": the app has no drawable for them and reads <word>.webp from the unzipped pack.
PACK_WORDS = [
    ('lemon', 'EASY', 'Fruits', 'A sour yellow fruit.'),
    ('horse', 'MEDIUM', 'Animals', 'A large animal people ride.'),
]
PRIVACY = ('<html><head><title>Privacy Policy</title></head><body><h1>Learn Words: Privacy Policy</h1>'
           '<p>Learn Words keeps your users, scores and settings on your device. Feedback you send, '
           'with the e-mail address you give, and your device\'s push token are sent to us to answer '
           'you and to send you notifications.</p></body></html>')


class Store:
    """What the server holds: its word pack and everything it has received."""

    def __init__(self):
        self.lock = threading.Lock()
        self.received = {'feedback': [], 'referrer': [], 'register': [], 'update': []}
        self.folder = tempfile.mkdtemp(prefix='acme-stand-in-')
        self.pack = os.path.join(self.folder, 'learnwords.db')
        shutil.copyfile(BUNDLED_DB, self.pack)
        db = sqlite3.connect(self.pack)
        next_id = db.execute('select max(id) from maintable').fetchone()[0] + 1
        for i, (word, kind, category, description) in enumerate(PACK_WORDS):
            db.execute('insert into maintable values (?,?,?,?,?,?,?)',
                       (next_id + i, word, kind, category, '2', str(next_id + i), description))
        db.commit()
        db.close()

    def pack_words(self):
        db = sqlite3.connect(self.pack)
        count = db.execute('select count(*) from maintable').fetchone()[0]
        db.close()
        return count

    def pack_zip(self):
        data = io.BytesIO()
        with zipfile.ZipFile(data, 'w', zipfile.ZIP_DEFLATED) as z:
            z.write(self.pack, 'learnwords.db')
            for word in PACK_WORDS:
                z.write(os.path.join(HERE, 'pack', word[0] + '.webp'), word[0] + '.webp')
        return data.getvalue()

    def keep(self, kind, item):
        with self.lock:
            self.received[kind].append(item)


STORE = None


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body, kind='text/plain; charset=utf-8'):
        if isinstance(body, str):
            body = body.encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(body)

    def do_GET(self):
        path = self.path.split('?')[0]
        if path == '/privacy.php':
            self.reply(200, PRIVACY, 'text/html; charset=utf-8')
        elif path == '/lw/lw.zip':
            self.reply(200, STORE.pack_zip(), 'application/zip')
        elif path == '/received':
            with STORE.lock:
                self.reply(200, json.dumps(STORE.received), 'application/json')
        else:
            self.reply(404, 'not found')

    do_HEAD = do_GET

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        try:
            body = json.loads(self.rfile.read(length).decode('utf-8') or '{}')
        except ValueError:
            return self.reply(400, 'not json')
        path = self.path.split('?')[0]
        if path == '/apps/appfeedback.php':
            if not str(body.get('feedback', '')).strip():
                return self.reply(400, 'empty feedback')
            body['feedback'] = unquote_plus(body['feedback'])
            STORE.keep('feedback', body)
            self.reply(200, 'success')
        elif path == '/apps/referrer.php':
            STORE.keep('referrer', body)
            self.reply(200, 'success')
        elif path in ('/apps/gcm_register.php', '/apps/gcm_update.php'):
            if not body.get('token'):
                return self.reply(400, 'no token')
            STORE.keep('register' if path.endswith('register.php') else 'update', body)
            self.reply(200, 'success')
        elif path == '/lw/version.php':
            # "10": the held pack has words the app's list lacks; "0": nothing newer.
            self.reply(200, '10' if STORE.pack_words() > int(body.get('words', 0)) else '0')
        else:
            self.reply(404, 'not found')

    def log_message(self, fmt, *args):
        sys.stderr.write('acme stand-in: ' + (fmt % args) + '\n')


def main():
    global STORE
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18765
    STORE = Store()
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('acme stand-in listening on http://127.0.0.1:%d' % port, flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
